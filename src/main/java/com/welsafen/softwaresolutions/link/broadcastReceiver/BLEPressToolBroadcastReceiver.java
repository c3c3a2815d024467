/*
 * Forwards press-tool Bluetooth broadcasts to a single BlePressToolListener, choosing the callback
 * by intent action. Connection, disconnection and in-range events pass the EXTRA_MAC_ADDRESS
 * string. Service and maintenance events pass the EXTRA_REQUIRED flag, and a sync trigger passes
 * nothing. When no listener is attached, or the action is not one of the six handled, the
 * broadcast is dropped.
 */
package com.welsafen.softwaresolutions.link.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import listeners.BlePressToolListener;

public class BLEPressToolBroadcastReceiver extends BroadcastReceiver {

    /**
     * Assigned by the owning screen; replacing it redirects all later events, and setting it to
     * null silences them.
     */
    public BlePressToolListener listener;

    /**
     * Checked inside each case, so extras are only read when a listener will receive the event.
     */
    public final boolean hasListener() {
        return listener != null;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent != null) {
            String macAddress;
            boolean serviceRequired;
            boolean maintenanceRequired;

            final String bleAction = intent.getAction();
            switch (bleAction) {
                case "STATE_CONNECTED":
                    if (hasListener()) {
                        macAddress = intent.getStringExtra("EXTRA_MAC_ADDRESS");
                        // The address is null if the sender omitted the extra, and it is passed on
                        // unchanged.
                        listener.onConnected(macAddress);
                    }
                    break;
                case "DEVICE_IN_RANGE":
                    if (hasListener()) {
                        macAddress = intent.getStringExtra("EXTRA_MAC_ADDRESS");
                        listener.onInRange(macAddress);
                    }
                    break;
                case "STATE_DISCONNECTED":
                    if (hasListener()) {
                        macAddress = intent.getStringExtra("EXTRA_MAC_ADDRESS");
                        listener.onDisconnected(macAddress);
                    }
                    break;
                case "SERVICE":
                    if (hasListener()) {
                        macAddress = intent.getStringExtra("EXTRA_MAC_ADDRESS");
                        // A missing EXTRA_REQUIRED extra counts as false, meaning not required.
                        serviceRequired = intent.getBooleanExtra("EXTRA_REQUIRED", false);
                        listener.onService(serviceRequired);
                    }
                    break;
                case "MAINTENANCE":
                    if (hasListener()) {
                        macAddress = intent.getStringExtra("EXTRA_MAC_ADDRESS");
                        maintenanceRequired = intent.getBooleanExtra("EXTRA_REQUIRED", false);
                        listener.onMaintenance(maintenanceRequired);
                    }
                    break;
                case "TRIGGER_BLE_SYNC":
                    if (hasListener()) {
                        macAddress = intent.getStringExtra("EXTRA_MAC_ADDRESS");
                        maintenanceRequired = intent.getBooleanExtra("EXTRA_REQUIRED", false);
                        listener.triggerSync();
                    }
                    break;
            }
        }
    }
}
