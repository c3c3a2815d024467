/*
 * Reacts to tool connection changes for ToolStatusWidgetFragment, used here as a
 * PressToolStatusFragment. It passes the connected tool, or null, to the press tool view model and
 * refreshes the status display. It then broadcasts the registered tool's MAC address:
 * STATE_DISCONNECTED when connectedTool is null, DEVICE_IN_RANGE otherwise.
 */
package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;

public final class ToolConnectionListener2 {
    public final ToolStatusWidgetFragment owner;

    public ToolConnectionListener2(ToolStatusWidgetFragment owner) {
        this.owner = owner;
    }

    public void onToolConnectionChanged(BLETool connectedTool) {
        PressToolStatusFragment statusFragment = owner;
        final com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel pressToolModel = statusFragment.viewModel.toolModel;
        if (pressToolModel != null) {
            pressToolModel.updateTool(connectedTool, false);
        }
        // The status refresh runs even when there is no view model.
        statusFragment.refreshStatus();

        // No broadcast is sent unless the view model holds a registered pressTool.
        RegisteredBLETool tool = pressToolModel != null ? pressToolModel.pressTool : null;
        if (tool != null) {
            if (connectedTool == null) {
                statusFragment.broadcastMacAddress("STATE_DISCONNECTED", tool.getMacAddress(), false);
            } else {
                statusFragment.broadcastMacAddress("DEVICE_IN_RANGE", tool.getMacAddress(), false);
            }
        }
    }
}
