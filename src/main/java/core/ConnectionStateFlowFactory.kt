package core

import android.bluetooth.BluetoothManager
import android.content.Context

/**
 * Reads the state of the device's Bluetooth.
 */
class ConnectionStateFlowFactory(private val context: Context) {
    fun isEnabled(): Boolean =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter?.isEnabled == true
}
