/*
 * Starts one GATT read on the connected tool each time an Observable built on this source is
 * subscribed. The two UUID strings mean different things per mode. In mode 0 they name a
 * characteristic and its descriptor inside a fixed service; in any other mode they name a service
 * and one of its characteristics. Missing runtime permissions, a lost connection or an unknown
 * service become onError, and no read value is ever emitted here.
 */
package com.welsafen.softwaresolutions.link.managers

import android.Manifest
import android.bluetooth.BluetoothGattService
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat.checkSelfPermission
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import java.util.UUID

class BleGattAction(private val bleHelper: BleConnection, private val firstUuid: String, private val secondUuid: String, val mode: Int) : ObservableOnSubscribe<Any> {
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        when (mode) {
            // In mode 0, firstUuid is the characteristic and secondUuid its descriptor, both
            // looked up inside the hard-coded service below.
            0 -> {
                val context = bleHelper.context!!
                // On API 31 (S) and later, both BLUETOOTH_CONNECT and BLUETOOTH_SCAN must be
                // granted at runtime; older versions skip this check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(
                        context,
                        Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED)
                ) {
                    emitter.onError(Throwable("Bluetooth permission missing"))
                } else if (!bleHelper.isDeviceConnected(bleHelper.address)) {
                    emitter.onError(Exception("Tool disconected"))
                } else {
                    val service = bleHelper.getGattService("56420400-a454-11eb-bcbc-0242ac130002")
                    if (service != null) {
                        val descriptor = service.getCharacteristic(UUID.fromString(firstUuid)).getDescriptor(UUID.fromString(secondUuid))
                        // This only issues the read. The value arrives through the GATT callback,
                        // not through this emitter.
                        bleHelper.gatt!!.readDescriptor(descriptor)
                    } else {
                        emitter.onError(Exception("Gatt service with the UUID specified not found."))
                    }
                }
            }
            else -> {
                // In any mode other than 0, firstUuid is the service UUID and secondUuid the
                // characteristic UUID.
                val context = bleHelper.context!!
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(
                        context,
                        Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED)
                ) {
                    emitter.onError(Exception("Bluetooth permissing missing"))
                } else if (!bleHelper.isDeviceConnected(bleHelper.address)) {
                    emitter.onError(Exception("Tool disconected"))
                } else {
                    val service: BluetoothGattService? = bleHelper.getGattService(firstUuid)
                    if (service != null) {
                        val characteristic = service.getCharacteristic(UUID.fromString(secondUuid))
                        bleHelper.gatt!!.readCharacteristic(characteristic)
                    } else {
                        emitter.onError(Exception("Gatt service with the UUID specified not found."))
                    }
                }
            }
        }

        // This runs on every path, right after the read is issued rather than when its value
        // arrives. After an onError above it has no effect, because the emitter is already
        // terminated.
        emitter.onComplete()
    }
}
