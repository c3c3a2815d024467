/*
 * Reacts only to the Bluetooth adapter's state-change broadcast, reading the new adapter state
 * from its extra with -1 as the fallback when the extra is absent.
 */
package com.welsafen.softwaresolutions.link.broadcastReceiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BLEBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent != null && BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        }
    }
}
