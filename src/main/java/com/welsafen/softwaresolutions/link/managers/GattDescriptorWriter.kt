/*
 * Writes a byte value to a GATT descriptor named by service, characteristic and descriptor UUID
 * strings. The write is either queued as a DescriptorWrite on the connection's operationSubject or
 * done at once through the gatt object. A direct write checks Bluetooth permissions on Android 12
 * and later, then the connection, service, adapter and characteristic, in that order. The first
 * failure is reported to the emitter as an error.
 */
package com.welsafen.softwaresolutions.link.managers

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.material.a_2
import d1.j_2
import h6.p_2
import h6.q_2
import java.util.UUID

/**
 * characteristicValue holds the descriptor's UUID string, not a value; byteArray is what gets
 * written, and kind picks the path.
 */
class GattDescriptorWriter(
    private val gattManager: BleConnection,
    private val serviceUuid: String,
    private val seviceCharacteristic: String,
    private val characteristicValue: String,
    private val byteArray: ByteArray,
    private val kind: Int
) :
    q_2 {
    @Throws(Exception::class)
    override fun b(emitter: p_2) {
        when (kind) {
            // Kind 0 queues the write request; any other kind writes the descriptor directly
            0 -> {
                // The emitter completes right after the request is pushed, without waiting for the
                // write itself.
                val request = DescriptorWrite()
                request.serviceUuid = serviceUuid
                request.characteristicUuid = seviceCharacteristic
                request.descriptorUuid = characteristicValue
                request.value = byteArray
                gattManager.operationSubject.onNext(request)
                emitter.onComplete()
            }
            else -> {
                // From API level 31 both BLUETOOTH_CONNECT and BLUETOOTH_SCAN must be granted;
                // missing either one fails the write. Older versions skip this check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (j_2.checkSelfPermission(
                        gattManager.context,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) != PackageManager.PERMISSION_GRANTED
                            || j_2.checkSelfPermission(
                        gattManager.context,
                        Manifest.permission.BLUETOOTH_SCAN
                    ) != PackageManager.PERMISSION_GRANTED)
                ) {
                    emitter.onError(Throwable("Bluetooth permission is missing"))
                } else if (!gattManager.isDeviceConnected(gattManager.address)) {
                    // The disposed check keeps an error from going to a subscriber that has
                    // already gone.
                    if (!emitter.isDisposed) {
                        emitter.onError(Exception("Tool disconected"))
                    }
                } else {
                    val service = gattManager.getGattService(serviceUuid)
                    if (service != null) {
                        if (gattManager.bluetoothAdapter == null) {
                            if (!emitter.isDisposed) {
                                emitter.onError(Exception("BluetoothAdapter not initialized"))
                            }
                        } else {
                            val characteristic = service.getCharacteristic(
                                UUID.fromString(seviceCharacteristic)
                            )
                            if (characteristic != null) {
                                // The descriptor's value is set before writeDescriptor, which
                                // sends the descriptor object with its current value.
                                val descriptor = characteristic.getDescriptor(UUID.fromString(characteristicValue))
                                descriptor.value = byteArray
                                gattManager.gatt!!.writeDescriptor(descriptor)
                            } else if (!emitter.isDisposed) {
                                emitter.onError(
                                    Exception(a_2.F("Gatt characteristic given not found ", seviceCharacteristic))
                                )
                            }
                        }
                    } else if (!emitter.isDisposed) {
                        emitter.onError(Exception("Gatt service with the UUID specified not found."))
                    }
                }
                // onComplete follows as soon as writeDescriptor has been called; its return value
                // is not checked and no write callback is awaited here.
                if (!emitter.isDisposed) {
                    emitter.onComplete()
                }
            }
        }
    }
}
