/*
 * Fans out tool Bluetooth broadcasts to a list of ToolEventDispatcher listeners. onReceive picks a
 * path by action: connect and disconnect reach every listener, in-range events deliver scan
 * results to every listener, and out-of-range events reach only dispatchers of kind 2. Access to
 * the list is serialized on the lock object, and the synchronized paths hold the receiver's own
 * monitor first. An event is delivered only when hasListeners reports a non-empty list.
 */
package com.welsafen.softwaresolutions.link.broadcastReceiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.installations.a_2;
import com.welsafen.softwaresolutions.link.activities.ProductRegistrationSeeScanDetailsActivity;
import com.welsafen.softwaresolutions.link.activities.ToolEventDispatcher;

import java.util.ArrayList;

public class BLEToolBroadcastReceiver extends BroadcastReceiver {

    /**
     * Guards the listeners list; wherever both are held, it is taken after the instance monitor.
     */
    public final Object lock = new Object();
    /**
     * Created lazily on the first addListener and null until then.
     */
    public ArrayList<ToolEventDispatcher> listeners;


    /**
     * Duplicates are kept, so a listener added twice gets each event twice.
     */
    public final void addListener(final ToolEventDispatcher listener) {
        if (listeners == null) {
            listeners = new ArrayList<ToolEventDispatcher>();
        }

        listeners.add(listener);
    }

    public final synchronized boolean hasListeners() {
        synchronized (lock) {
            return listeners != null && !listeners.isEmpty();
        }
    }

    public final synchronized void notifyConnected(String macAddress) {
        synchronized (lock) {
            // Assumes the list exists; onReceive only calls this after hasListeners returned true.
            for (ToolEventDispatcher listener : listeners) {
                listener.onToolConnected(macAddress);
            }
        }
    }

    public final synchronized void notifyDisconnected(String macAddress) {
        synchronized (lock) {
            for (ToolEventDispatcher listener : listeners) {
                listener.onToolDisconnected(macAddress);
            }
        }
    }

    public final void notifyOutOfRange(String macAddress) {
        synchronized (lock) {
            for (ToolEventDispatcher listener : listeners) {
                // Only the scan details screen reacts to a tool going out of range
                switch (listener.kind) {
                    case 2: {
                        // A kind 2 dispatcher's target is cast to the scan details activity.
                        // runOnUiThread posts the work to that activity's UI thread, or runs it at
                        // once when already there.
                        Activity activity = (ProductRegistrationSeeScanDetailsActivity) listener.target;
                        activity.runOnUiThread(new a_2(activity, 2, false));
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * A null listener, a null or empty list, or a listener not in the list leaves the list
     * unchanged.
     */
    public final synchronized void removeListener(final ToolEventDispatcher listener) {
        synchronized (lock) {
            if (listeners != null && !listeners.isEmpty() && listener != null) {
                listeners.remove(listener);
            }
        }
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent != null) {
            String macAddress;

            final String bleAction = intent.getAction();
            switch (bleAction) {
                case "STATE_CONNECTED":
                    if (hasListeners()) {
                        macAddress = intent.getStringExtra("EXTRA_MAC_ADDRESS");
                        notifyConnected(macAddress);
                    }
                    break;
                case "STATE_DISCONNECTED":
                    if (hasListeners()) {
                        macAddress = intent.getStringExtra("EXTRA_MAC_ADDRESS");
                        notifyDisconnected(macAddress);
                    }
                    break;
                case "DEVICE_OUT_OF_RANGE":
                    if (hasListeners()) {
                        macAddress = intent.getStringExtra("EXTRA_MAC_ADDRESS");
                        notifyOutOfRange(macAddress);
                    }
                    break;
                case "DEVICE_IN_RANGE":
                    if (hasListeners()) {
                        macAddress = intent.getStringExtra("EXTRA_MAC_ADDRESS");
                        // Takes the monitor and then the lock, the same order as the synchronized
                        // notify methods, so this path never acquires the two in the opposite
                        // order.
                        synchronized (this) {
                            synchronized (lock) {
                                for (ToolEventDispatcher listener : listeners) {
                                    listener.onScanResult(macAddress);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

}
