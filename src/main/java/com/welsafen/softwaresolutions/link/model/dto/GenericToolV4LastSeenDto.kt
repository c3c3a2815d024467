/*
 * Extends the common last-seen fields with tool locking configuration, locking metadata, delivery
 * status and Bluetooth spec version. The class is open for further subclasses. Its
 * updateWithRemote runs the base copy first and then copies these four references.
 */
package com.welsafen.softwaresolutions.link.model.dto

import x4.b_2

open class GenericToolV4LastSeenDto: GenericToolLastSeenDto() {
    @b_2("tool_locking_configuration")
    var toolLockingConfigurationDto: ToolLockingConfigurationDto? = null

    @b_2("locking_configuration_metadata")
    var lastSeenLockingConfigurationMetadataDto: LastSeenLockingConfigurationMetadataDto? = null

    @b_2("tool_locking_delivery_status")
    var toolLockingDeliveryStatusDto: ToolLockingDeliveryStatusDto? = null

    @b_2("bluetooth_spec_version")
    var bluetoothSpecVersionDto: BluetoothSpecVersionDto? = null

    override fun updateWithRemote(update: Boolean, remoteGenericToolLastSeenDto: GenericToolLastSeenDto): Boolean {
        super.updateWithRemote(update, remoteGenericToolLastSeenDto)
        // The cast runs before the flag is checked, so any remote object that is not a
        // GenericToolV4LastSeenDto throws even when update is false.
        val toolV4LastSeenDto = (remoteGenericToolLastSeenDto as GenericToolV4LastSeenDto)
        if (update) {
            toolLockingConfigurationDto = toolV4LastSeenDto.toolLockingConfigurationDto
            lastSeenLockingConfigurationMetadataDto = toolV4LastSeenDto.lastSeenLockingConfigurationMetadataDto
            toolLockingDeliveryStatusDto = toolV4LastSeenDto.toolLockingDeliveryStatusDto
            // These are reference copies, so the nested objects become shared with the remote
            // instance.
            bluetoothSpecVersionDto = toolV4LastSeenDto.bluetoothSpecVersionDto
        }
        return update
    }
}
