package com.welsafen.softwaresolutions.link.model.dto

import x4.b_2

class LastSeenFlexShaftToolDto(

        @b_2(value = "cable_diameter_id")
        override var cableDiameterId: Int? = null,

        @b_2(value = "total_motor_runtime")
        override var totalMotorRuntime: Long? = null,

        @b_2(value = "total_life_cable_advanced")
        override var totalLifeCableAdvanced: Long? = null,

        @b_2(value = "is_metric_display")
        override var isMetricDisplay: Boolean? = null,

        @b_2(value = "last_ble_sync_date")
        override var lastBleSyncDate: String? = null,

        @b_2(value = "reminders_configuration")
        override var drainCleanerRemindersConfiguration: DrainCleanerRemindersConfiguration? = null,

        @b_2(value = "clutch_trip_event_count")
        var clutchTripEventCount: Int? = null,

        @b_2(value = "temperature_limit_event_count")
        var temperatureLimitEventCount: Int? = null

) : GenericToolV4LastSeenDto(), LastSeenDrainCleanerToolDto {


    /**
     * Updates the fields of this flex shaft tool from the remote data.
     *
     * @param overwrite is used to decide whether the scanned data should be updated.
     * @param remoteGenericToolLastSeenDto the remote last seen data, a LastSeenFlexShaftToolDto.
     *
     * @return true if overwrite was set and both the generic and the drain cleaner update
     * reported a full sync, else false.
     */
    override fun updateWithRemote(
            overwrite: Boolean,
            remoteGenericToolLastSeenDto: GenericToolLastSeenDto
    ): Boolean {
        // The drain cleaner update sits before "&& isDeviceFullySynced" so it always runs;
        // swapped, a false generic result would skip it and its reminders merge.
        var isDeviceFullySynced = super.updateWithRemote(overwrite, remoteGenericToolLastSeenDto)
        isDeviceFullySynced = updateDrainCleanerSpecificFieldsWithRemote(
                overwrite, remoteGenericToolLastSeenDto) && isDeviceFullySynced

        // Throws ClassCastException unless the remote is a LastSeenFlexShaftToolDto, even when
        // overwrite is false.
        remoteGenericToolLastSeenDto as LastSeenFlexShaftToolDto
        if (overwrite) {
            this.clutchTripEventCount = remoteGenericToolLastSeenDto.clutchTripEventCount
            this.temperatureLimitEventCount = remoteGenericToolLastSeenDto.temperatureLimitEventCount
        }

        // Without overwrite the result is false even though the reminders configuration may
        // already have been replaced.
        if (isDeviceFullySynced && overwrite)
            return true

        return false
    }
}
