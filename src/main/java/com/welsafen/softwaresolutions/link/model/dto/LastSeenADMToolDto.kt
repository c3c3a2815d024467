/*
 * Combines the common last-seen fields with the drain cleaner properties declared by
 * LastSeenDrainCleanerToolDto. It does this by overriding those properties as constructor
 * parameters, and it adds cable length and time spent at high resistance. An update runs the base
 * copy, then the interface's drain cleaner copy, then copies its own two fields.
 */
package com.welsafen.softwaresolutions.link.model.dto

import x4.b_2

class LastSeenADMToolDto(
    @b_2("cable_diameter_id")
    override var cableDiameterId: Int? = null,
    @b_2("total_motor_runtime")
    override var totalMotorRuntime: Long? = null,
    @b_2("total_life_cable_advanced")
    override var totalLifeCableAdvanced: Long? = null,
    @b_2("is_metric_display")
    override var isMetricDisplay: Boolean? = null,
    @b_2("last_ble_sync_date")
    override var lastBleSyncDate: String? = null,
    @b_2("reminders_configuration")
    override var drainCleanerRemindersConfiguration: DrainCleanerRemindersConfiguration? = null,
    @b_2("cable_length")
    var cableLength: Int? = null,
    @b_2("total_time_spent_at_high_resistance")
    var totalTimeSpentAtHighResistance: Long? = null
    ): GenericToolLastSeenDto(), LastSeenDrainCleanerToolDto {

    override fun updateWithRemote(update: Boolean, remoteGenericToolLastSeenDto: GenericToolLastSeenDto): Boolean {
        // both updates always run, no short-circuit
        val success = super.updateWithRemote(update, remoteGenericToolLastSeenDto) and
                updateDrainCleanerSpecificFieldsWithRemote(update, remoteGenericToolLastSeenDto)
        // The remote object must be a LastSeenADMToolDto, or the cast throws before any of this
        // class's own fields are touched.
        val highResLastSeenDto = (remoteGenericToolLastSeenDto as LastSeenADMToolDto)
        if (update) {
            cableLength = highResLastSeenDto.cableLength
            totalTimeSpentAtHighResistance = highResLastSeenDto.totalTimeSpentAtHighResistance
        }
        // The base call always returns update, so the result is false whenever update is false or
        // the drain cleaner step reports false; for example true, true and false gives false.
        return success && update
    }
}
