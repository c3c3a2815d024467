package com.welsafen.softwaresolutions.link.broadcastReceiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager

/**
 * Tells the listener when Bluetooth is switched on or off or a location provider changes. Without
 * a listener every broadcast is ignored.
 */
class BluetoothAndLocationBroadcastReceiver : BroadcastReceiver() {
    fun interface Listener {
        fun onBluetoothOrLocationChanged()
    }

    @JvmField
    var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        if (BluetoothAdapter.ACTION_STATE_CHANGED == action || LocationManager.PROVIDERS_CHANGED_ACTION == action) {
            listener?.onBluetoothOrLocationChanged()
        }
    }
}
