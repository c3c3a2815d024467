/*
 * Ends a pending GATT connection with an error: it holds the connection's emitter and, on failure,
 * tears down the manager's GATT and turns the status code into an error message for the
 * subscriber.
 */
package com.welsafen.softwaresolutions.link.managers

import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat
import io.reactivex.rxjava3.core.ObservableEmitter

class GattConnectionErrorEmitter constructor(
    val manager: BleConnection,
    @JvmField
    val emitter: ObservableEmitter<Any>,
) {

    fun handleDisconnect(status: Int) {
        val context: Context = manager.context

        // Android 12+ needs both runtime Bluetooth permissions
        val isPermitted: Boolean = Build.VERSION.SDK_INT < 31 ||
            ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == 0 &&
            ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN") == 0

        if (isPermitted) {
            // The GATT is disconnected and closed before the disposal check, so teardown happens
            // even when nobody is listening; manager.gatt must be set here or the !! throws.
            manager.gatt!!.disconnect()
            manager.gatt!!.close()

            if (emitter.isDisposed) return

            // Named statuses get fixed messages, e.g. 8 gives "GATT Connection timeout."; any
            // other, such as 11001 from failed service discovery, falls to the generic "Failed
            // with code ..." text.
            if (status == 256) {
                emitter.onError(Throwable("GATT Connection cancel."))
            } else if (status == 133) {
                emitter.onError(Throwable("GATT Error. Device not reachable."))
            } else if (status == 22) {
                emitter.onError(Throwable("GATT Connection terminate local host."))
            } else if (status == 13) {
                emitter.onError(Throwable("GATT Connection terminate peer user."))
            } else if (status == 8) {
                emitter.onError(Throwable("GATT Connection timeout."))
            } else {
                emitter.onError(Throwable("Failed with code $status when trying to connect"))
            }
        } else {
            // Without the permissions the GATT is not touched and the error is "Bluetooth
            // permission missing".
            emitter.onError(Exception("Bluetooth permission missing"))
        }
    }

    fun failWithMessage(message: String?) {
        // Does nothing once the subscriber has disposed.
        if (!emitter.isDisposed) {
            emitter.onError(Throwable(message))
        }
    }


}
