/*
 * Observes Bluetooth results for a BleConnectionController and reacts in one of two modes picked
 * by kind. In scan mode each emitted list of BLETool is searched for the first tool whose MAC
 * address is not yet in the controller's foundDevices set, and that tool is recorded and
 * connected. In the other mode a single tool arrives, is reported to the fragment callback, and is
 * connected only while the app is in the foreground. Errors in either mode end in startScanning,
 * so a failure always leads back to a fresh scan, except when the controller already reports a
 * connection.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.fragments.ToolConnectionHandler;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.util.Iterator;
import java.util.List;

import io.reactivex.rxjava3.observers.DisposableObserver;

final public class BleScanObserver extends DisposableObserver {
    /**
     * 0 selects the scan-list handling; any other value selects the single-tool handling in every
     * callback.
     */
    public final int kind;
    public final BleConnectionController viewModel;

    public BleScanObserver(BleConnectionController viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    final public void onNext(Object value) {
        switch (this.kind) {
            case 0: {
                List list = (List) value;
                // An empty batch leaves foundDevices untouched, so scanning goes on.
                if (list.isEmpty()) return;
                Iterator iterator = list.iterator();
                // Connect to the first tool not seen before
                while (iterator.hasNext()) {
                    BLETool bLETool = (BLETool) iterator.next();
                    BleConnectionController bleConnectionController = this.viewModel;
                    // The address is added before connecting and the method returns after one
                    // tool, so each address is tried at most once. For a batch [A, B] with A
                    // already recorded, A is skipped, B is recorded and connected, and later
                    // batches skip both.
                    if (bleConnectionController.foundDevices.contains(bLETool.getMacAddress())) continue;
                    bleConnectionController.foundDevices.add(bLETool.getMacAddress());
                    bleConnectionController.onPause();
                    BleConnectionController.connectToTool(bleConnectionController, bLETool);
                    return;
                }
                return;
            }
            default: {
                BLETool bLETool = (BLETool) value;
                BleConnectionController bleConnectionController = this.viewModel;
                // With no screen attached the callback is null, but the connect-or-pause steps
                // below still run.
                ToolConnectionHandler toolConnectionHandler = (ToolConnectionHandler) bleConnectionController.fragmentCallback;
                if (toolConnectionHandler != null) {
                    toolConnectionHandler.onToolConnectionChanged(bLETool);
                }
                if (!LinkUtils.isAppInBackground((ToolboxApplication) bleConnectionController.application)) {
                    BleConnectionController.connectToTool(bleConnectionController, bLETool);
                }
                // The controller's onPause runs whether or not a connection was started.
                bleConnectionController.onPause();
                return;
            }
        }
    }

    @Override
    final public void onError(Throwable throwable) {
        switch (this.kind) {
            case 0: {
                // Scan errors are printed and scanning restarts.
                throwable.printStackTrace();
                // This observer is disposed before startScanning so the new scan does not run
                // beside it.
                BleConnectionController.disposeQuietly(this);
                this.viewModel.startScanning();
                return;
            }
            default: {
                BleConnectionController bleConnectionController = this.viewModel;
                // Once the controller reports a connection the error is dropped without a rescan.
                if (bleConnectionController.connectedToTool()) return;
                throwable.printStackTrace();
                ToolConnectionHandler toolConnectionHandler = (ToolConnectionHandler) bleConnectionController.fragmentCallback;
                if (toolConnectionHandler != null) {
                    toolConnectionHandler.onToolConnectionChanged(null);
                }
                // The controller's status subscription is disposed before scanning again.
                BleConnectionController.disposeQuietly((BleScanObserver) bleConnectionController.statusDisposable);
                bleConnectionController.startScanning();
                return;
            }
        }
    }

    @Override
    final public void onComplete() {
        // Completion does nothing in any mode.
        switch (this.kind) {
            default: {
                return;
            }
            case 1: {
                return;
            }
            case 0: 
        }
    }

    private final void reset() {
    }
}
