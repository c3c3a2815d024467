/*
 * Reacts to a BLE tool connection change on the tool status screen. It passes the new tool, or
 * null, into the press tool view model and redraws the screen. It then broadcasts
 * STATE_DISCONNECTED when the tool is null and DEVICE_IN_RANGE otherwise, with the registered
 * tool's MAC address.
 */
package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;

public final class ToolConnectionHandler {
    public final HabemusStatusFragment host;

    public ToolConnectionHandler(HabemusStatusFragment habemusStatusFragment) {
        this.host = habemusStatusFragment;
    }

    public void onToolConnectionChanged(BLETool tool) {
        PressToolDetailFragment screenState = this.host;
        com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel pressToolViewModel = (com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel) screenState.viewModel.pressToolViewModel;
        if (pressToolViewModel != null) {
            pressToolViewModel.updateTool(tool, false);
        }
        // The UI refresh runs even when there is no view model. The broadcast is skipped when
        // there is no registered press tool.
        screenState.refreshPressToolUi();
        RegisteredBLETool registeredBLETool = pressToolViewModel != null ? pressToolViewModel.pressTool : null;
        if (registeredBLETool != null) {
            if (tool == null) {
                screenState.broadcastConnectionState("STATE_DISCONNECTED", registeredBLETool.getMacAddress(), false);
            } else {
                screenState.broadcastConnectionState("DEVICE_IN_RANGE", registeredBLETool.getMacAddress(), false);
            }
        }
    }
}
