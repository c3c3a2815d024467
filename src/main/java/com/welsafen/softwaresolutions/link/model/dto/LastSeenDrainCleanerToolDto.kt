package com.welsafen.softwaresolutions.link.model.dto

import org.joda.time.DateTime

/**
 * Shared by tool DTOs that carry drain cleaner data; the default method below expects a remote of
 * the same kind.
 */
interface LastSeenDrainCleanerToolDto {
    var cableDiameterId: Int?
    var totalMotorRuntime: Long?
    var isMetricDisplay: Boolean?
    var lastBleSyncDate: String?
    var totalLifeCableAdvanced: Long?
    var drainCleanerRemindersConfiguration: DrainCleanerRemindersConfiguration?

    /**
     * Updates the Drain Cleaner specific fields from the remote data and keeps the
     * newer reminders configuration.
     *
     * @param overwrite is used to decide whether the scanned data should be updated.
     * @param remoteGenericToolLastSeenDto the remote last seen data, a LastSeenDrainCleanerToolDto.
     * @return true if there was no local reminders configuration or the remote one is at least
     * as new and was taken over, else false.
     */
    fun updateDrainCleanerSpecificFieldsWithRemote(
            overwrite: Boolean,
            remoteGenericToolLastSeenDto: GenericToolLastSeenDto
    ): Boolean {
        // Throws ClassCastException for any other remote type, even when overwrite is false; after
        // it the remote is smart cast.
        remoteGenericToolLastSeenDto as LastSeenDrainCleanerToolDto

        // Remote values are copied as they are, so a null remote value clears the local one.
        if (overwrite) {
            this.cableDiameterId = remoteGenericToolLastSeenDto.cableDiameterId
            this.totalMotorRuntime = remoteGenericToolLastSeenDto.totalMotorRuntime
            this.isMetricDisplay = remoteGenericToolLastSeenDto.isMetricDisplay
            this.lastBleSyncDate = remoteGenericToolLastSeenDto.lastBleSyncDate
            this.totalLifeCableAdvanced = remoteGenericToolLastSeenDto.totalLifeCableAdvanced
        }

        // take the remote reminders configuration when it is at least as new as the local one
        val remoteDrainCleanerRemindersConfiguration = remoteGenericToolLastSeenDto.drainCleanerRemindersConfiguration
        val currentDrainCleanerRemindersConfiguration = this.drainCleanerRemindersConfiguration
        var isDeviceFullySynced = true

        // With no local configuration the remote one is taken even when it is null, and the result
        // stays true.
        if (currentDrainCleanerRemindersConfiguration == null) {
            this.drainCleanerRemindersConfiguration = remoteDrainCleanerRemindersConfiguration
        } else if (remoteDrainCleanerRemindersConfiguration != null
                && 
            (parseClientTimestamp(currentDrainCleanerRemindersConfiguration.clientTimestamp) == null
           ||
            parseClientTimestamp(remoteDrainCleanerRemindersConfiguration.clientTimestamp)
                ?.isBefore(parseClientTimestamp(currentDrainCleanerRemindersConfiguration.clientTimestamp)) == false
                )
        ) {
            // Equal timestamps also take the remote. A null remote with a non-null local falls to
            // the else branch and reports false. DateTime.parse throws on a timestamp it cannot
            // parse.
            this.drainCleanerRemindersConfiguration = remoteDrainCleanerRemindersConfiguration
        } else {
            isDeviceFullySynced = false
        }

        return isDeviceFullySynced
    }

    private fun parseClientTimestamp(timestamp: String?): DateTime? =
            timestamp?.let { DateTime.parse(it) }
}
