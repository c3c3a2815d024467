/*
 * Given a Bluetooth spec version, it writes the value into the current tool's V4 last-seen record.
 * It then updates last-seen through the user manager, saves the record and refreshes the local
 * tool through the connection manager, in that order.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.managers.ToolBleOperations
import com.welsafen.softwaresolutions.link.model.dto.BluetoothSpecVersionDto
import com.welsafen.softwaresolutions.link.model.dto.GenericToolV4LastSeenDto
import helpers.GenericToolHelper

/**
 * Stores the reported Bluetooth spec version in the tool's last-seen data
 * when the tool is handled by [ToolBleOperations].
 */
internal class CheckFirmwareVersionCallback(private val viewModel: GenericToolFirmwareUpdateFragmentViewModel) :
    (BluetoothSpecVersionDto) -> Unit {
    override fun invoke(bluetoothSpecVersionDto: BluetoothSpecVersionDto) {
        // Nothing happens if the view model holds no tool or its communication manager is not a
        // ToolBleOperations; the cast below throws if the last-seen record is another type.
        viewModel.genericTool?.also { tool ->
            (viewModel.mBleGenericToolCommunicationManager as? ToolBleOperations)?.also { toolBleOperations ->
                val lastSeen: GenericToolV4LastSeenDto = GenericToolHelper.getLastSeenDto(tool) as GenericToolV4LastSeenDto
                lastSeen.bluetoothSpecVersionDto = bluetoothSpecVersionDto
                viewModel.userManager.updateLastSeen(tool)
                GenericToolHelper.saveLastSeenDto(lastSeen, tool)
                viewModel.connectionManager.updateLocalTool(tool, true)
            }
        }
    }
}
