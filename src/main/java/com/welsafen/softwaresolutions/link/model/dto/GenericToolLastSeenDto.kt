/*
 * Holds the last-seen state common to every tool type: schema revision, battery level, lock state
 * and firmware versions. Subclasses add their own fields and override updateWithRemote. Each
 * override calls this one first and then copies its own fields from the remote object.
 */
package com.welsafen.softwaresolutions.link.model.dto

import java.util.ArrayList

import x4.b_2

open class GenericToolLastSeenDto {
    @b_2("schema_revision")
    var schemaRevision: String? = null

    @b_2("battery_level")
    var batteryLevel: Int? = null

    @b_2("is_locked")
    var isLocked: Boolean? = null

    @b_2("firmware_versions_list")
    var firmwareVersionsList: ArrayList<LastSeenFirmwareVersionDto>? = null

    /**
     * Each subclass that adds additional fields to this class should override this function to
     * update the additional values.
     */
    open fun updateWithRemote(update: Boolean, remoteGenericToolLastSeenDto: GenericToolLastSeenDto): Boolean{
        // When update is false nothing changes, and every field keeps its local value.
        if (update) {
            this.schemaRevision = remoteGenericToolLastSeenDto.schemaRevision
            this.batteryLevel = remoteGenericToolLastSeenDto.batteryLevel
            this.isLocked = remoteGenericToolLastSeenDto.isLocked
            // Only the list reference is copied, so the local and remote objects then share one
            // list.
            this.firmwareVersionsList = remoteGenericToolLastSeenDto.firmwareVersionsList
        }
        // Returns the flag unchanged, so false means nothing was copied.
        return update
    }
}
