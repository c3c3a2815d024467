/*
 * Provides small steps for the BleConnectionController's pairing and write chain, linked through
 * the controller's writeTimeout field. As a consumer, a failure sets a 1000 ms delay and a status
 * update sets 3000 ms. As a function, kind 0 loads the tool through the registry, and other kinds
 * re-emit a Boolean after writeTimeout milliseconds. The boolean check reports true while the
 * controller is not connected.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.StatusUpdate;

import java.util.concurrent.TimeUnit;

import communication.ConnectionListenerRegistry;
import functions.BooleanCheck;
import functions.Function2;
import functions.Consumer2;
import observables.BleObservable;

public final class ToolPairingStep implements Function2, Consumer2, BooleanCheck {
    public final int kind;
    public final BleConnectionController viewModel;

    public ToolPairingStep(BleConnectionController viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 1: {
                Throwable throwable = (Throwable) value;
                // Shorter delay after a failed write
                this.viewModel.writeTimeout = 1000;
                return;
            }
            default: {
                StatusUpdate statusUpdate = (StatusUpdate) value;
                this.viewModel.writeTimeout = 3000;
                return;
            }
        }
    }

    @Override
    public final boolean getAsBoolean() {
        // XOR with true negates the value, giving true while disconnected.
        return this.viewModel.isConnected() ^ true;
    }

    @Override
    public final Object apply(Object object) {
        switch (this.kind) {
            case 0: {
                BLETool bLETool = (BLETool) object;
                return ((ConnectionListenerRegistry) this.viewModel.permissionHandler).loadTool(bLETool);
            }
            default: {
                Boolean value = (Boolean) object;
                BleConnectionController bleConnectionController = this.viewModel;
                return BleObservable.just(value).delay(bleConnectionController.writeTimeout, TimeUnit.MILLISECONDS);
            }
        }
    }
}
