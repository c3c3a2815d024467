/*
 * Keeps the tool shown in an open software version dialog current. When a
 * REGISTERED_BLE_GENERIC_TOOL_CHANGED broadcast names the same tool id as the dialog's
 * versionState value, the tool is fetched again by its serial number and model and written back to
 * versionState. Broadcasts about other tools, broadcasts with no id, and a receiver without a
 * holder are ignored.
 */
package com.welsafen.softwaresolutions.link.broadcastReceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.welsafen.softwaresolutions.link.fragments.FragmentCallbackHolder
import com.welsafen.softwaresolutions.link.fragments.ToolSoftwareVersionDialogFragment
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool

class RegisteredBLEGenericToolValuesChangedBroadcastReceiver(val fragment: FragmentCallbackHolder?) : BroadcastReceiver() {
    /**
     * Leaves the holder null, so an instance built this way ignores every broadcast.
     */
    constructor() : this(null)

    override fun onReceive(context: Context?, intent: Intent) {
        if (null != fragment && "REGISTERED_BLE_GENERIC_TOOL_CHANGED" == intent.getAction()) {
            val changedToolId: Int
            // A missing extra reads as 0, which is treated as no tool.
            changedToolId = intent.getIntExtra("REGISTERED_BLE_GENERIC_TOOL_ID", 0)
            if (0 != changedToolId) {
                // The holder's target must be a ToolSoftwareVersionDialogFragment, or the cast
                // throws.
                val target = fragment!!.target as ToolSoftwareVersionDialogFragment
                val current = target.viewModel.versionState.value as RegisteredBLEGenericTool?
                if (null != current && changedToolId == current.id) {
                    val viewModel = target.viewModel
                    val versionState = viewModel.versionState
                    val serialSource = versionState.value as RegisteredBLEGenericTool?
                    val serialNumber = if (null != serialSource) serialSource.serialNumber else null
                    val modelSource = versionState.value as RegisteredBLEGenericTool?
                    val model = if (null != modelSource) modelSource.connectedToolModel else null
                    // Serial number and model are both read from the current value before it is
                    // replaced with what findTool returns.
                    versionState.value = (
                        viewModel.registeredToolManager.findTool(
                            serialNumber,
                            model,
                            true
                        )
                    )
                }
            }
        }
    }
}
