package com.welsafen.softwaresolutions.link.model.dto

import x4.b_2

/**
 * Unlike the flex shaft DTO, this type keeps no reminders configuration and does not combine the
 * generic sync result.
 */
class LastSeenRP251ToolDto : GenericToolV4LastSeenDto() {

    @b_2(value = "latest_cycle_counter")
    var latestCycleCounter: Int? = null

    @b_2(value = "latest_cycle_ble_entry_id")
    var latestCycleBleEntryId: Int? = null

    @b_2(value = "temperature_out_of_range")
    var temperatureOutOfRange: Boolean? = null

    @b_2(value = "bolt_open")
    var boltOpen: Boolean? = null

    @b_2(value = "total_cycles")
    var totalCycles: Int? = null

    @b_2(value = "cycles_until_service")
    var cyclesUntilService: Int? = null

    @b_2(value = "latest_cycle_started_date")
    var latestCycleStartedDate: String? = null

    @b_2(value = "daily_usage_last_sync_timestamp")
    var dailyUsageLastSyncTimestamp: String? = null

    @b_2(value = "latest_cycle_ended_date")
    var latestCycleEndedDate: String? = null

    @b_2(value = "last_ble_sync_date")
    var lastBleSyncDate: String? = null

    @b_2(value = "external_battery_low")
    var externalBatteryLow: Boolean? = null


    /**
     * Updates the last seen fields of this RP251 tool from the remote data.
     *
     * @param overwrite is used to decide whether the scanned data should be updated.
     * @param remoteGenericToolLastSeenDto the remote last seen data, a LastSeenRP251ToolDto.
     *
     * @return the value of overwrite; the result of the generic update is not taken into account.
     */
    override fun updateWithRemote(overwrite: Boolean, remoteGenericToolLastSeenDto: GenericToolLastSeenDto): Boolean {
        // Runs for its side effects only; the result is discarded, so the return value depends on
        // overwrite alone.
        super.updateWithRemote(overwrite, remoteGenericToolLastSeenDto)

        // Throws ClassCastException unless the remote is a LastSeenRP251ToolDto, even when
        // overwrite is false.
        remoteGenericToolLastSeenDto as LastSeenRP251ToolDto
        // Every field is copied as is, so null remote values clear the local ones.
        if (overwrite) {
            this.totalCycles = remoteGenericToolLastSeenDto.totalCycles
            this.cyclesUntilService = remoteGenericToolLastSeenDto.cyclesUntilService
            this.latestCycleBleEntryId = remoteGenericToolLastSeenDto.latestCycleBleEntryId
            this.latestCycleCounter = remoteGenericToolLastSeenDto.latestCycleCounter
            this.latestCycleStartedDate = remoteGenericToolLastSeenDto.latestCycleStartedDate
            this.latestCycleEndedDate = remoteGenericToolLastSeenDto.latestCycleEndedDate
            this.lastBleSyncDate = remoteGenericToolLastSeenDto.lastBleSyncDate
            this.dailyUsageLastSyncTimestamp = remoteGenericToolLastSeenDto.dailyUsageLastSyncTimestamp
            this.boltOpen = remoteGenericToolLastSeenDto.boltOpen
            this.temperatureOutOfRange = remoteGenericToolLastSeenDto.temperatureOutOfRange
            this.externalBatteryLow = remoteGenericToolLastSeenDto.externalBatteryLow
            return true
        }

        return false
    }
}
