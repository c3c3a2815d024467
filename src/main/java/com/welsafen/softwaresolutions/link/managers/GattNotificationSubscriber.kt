/*
 * Fills one set of fields with either of two meanings and serves two jobs. As a subscription
 * source, b turns notifications or indications of one characteristic on a connected BLE tool on or
 * off and reports the outcome through the emitter. It checks permissions (API 31 and up), the
 * connection, the service, the adapter and the characteristic in that order, and stops at the
 * first that fails. It then writes the client descriptor, unless enabling is asked for and the
 * descriptor already shows it enabled. As a mapping function, apply filters scan results into the
 * device list given at construction and returns that same list, so repeated calls add to it.
 */
package com.welsafen.softwaresolutions.link.managers

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.os.Build
import com.welsafen.softwaresolutions.link.model.BLETool
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel
import java.io.Serializable
import java.util.UUID

/**
 * The two constructors fill the same fields with different meanings. `b` needs the first layout: a
 * BleConnection, a service UUID in `target` and a descriptor UUID in `extra`. `apply` needs
 * the second: a ConnectedToolModel in `target` and a device list in `extra`.
 */
class GattNotificationSubscriber : h6.q_2, i6.o_2<Any?, Any?> {


    /**
     * The characteristic UUID in the first layout, or the required serial number in the second.
     */
    val identifier: String?
    val flag: Boolean
    val manager: Any
    val target: Serializable
    val extra: Serializable

    constructor(
        manager: BleConnection,
        characteristicUuid: String?,
        enable: Boolean,
        serviceUuid: String,
        descriptorUuid: String
    ) {
        this.manager = manager
        this.identifier = characteristicUuid
        this.flag = enable
        this.target = serviceUuid
        this.extra = descriptorUuid
    }

    constructor(
        bleManager: BleConnection,
        connectedToolModel: ConnectedToolModel,
        sn: String?,
        isSerialNumberRequired: Boolean,
        devices: ArrayList<BLETool>
    ) {
        this.manager = bleManager
        this.target = connectedToolModel
        this.identifier = sn
        this.flag = isSerialNumberRequired
        this.extra = devices
    }

    override fun b(emitter: h6.p_2) {
        val owner = manager as BleConnection
        run subscribe@{
            // Ensure the Bluetooth permissions are granted
            val context = owner.context
            // Before API 31 neither permission is checked. A non-zero result for either one ends
            // with an error.
            if (Build.VERSION.SDK_INT >= 31) {
                if (d1.j_2.checkSelfPermission(
                        context,
                        "android.permission.BLUETOOTH_CONNECT"
                    ) != 0 || d1.j_2.checkSelfPermission(
                        context,
                        "android.permission.BLUETOOTH_SCAN"
                    ) != 0
                ) {
                    emitter.onError(Throwable("Bluetooth permission is missing"))
                    return@subscribe
                }
            }
            // Ensure device is connected
            if (!owner.isDeviceConnected(owner.address)) {
                if (!emitter.isDisposed()) {
                    emitter.onError(Exception("Tool disconected"))
                }
                return@subscribe
            }
            val gatt =
                owner.getGattService(target as String)
            if (gatt == null) {
                if (!emitter.isDisposed()) {
                    emitter.onError(Exception("Gatt service with the UUID specified not found."))
                }
                return@subscribe
            }
            if (owner.bluetoothAdapter == null) {
                if (!emitter.isDisposed()) {
                    emitter.onError(Exception("BluetoothAdapter not initialized"))
                }
                return@subscribe
            }
            // UUID.fromString throws for a null or malformed identifier instead of reaching the
            // error branch below.
            val gattCharacteristic = gatt.getCharacteristic(UUID.fromString(identifier))
            if (gattCharacteristic == null) {
                if (!emitter.isDisposed()) {
                    emitter.onError(Exception("Gatt characteristic given not found $identifier"))
                }
                return@subscribe
            }

            // Check descriptor state and write if needed
            val descriptor = gattCharacteristic.getDescriptor(UUID.fromString(extra as String))
            if (descriptor != null) {
                val currentValue = descriptor.value
                if (currentValue != null) {
                    // Only the first byte is checked. If either the notification bit or the
                    // indication bit is set and `flag` requests enabling, the descriptor counts as
                    // already subscribed.
                    val notificationsEnabled =
                        (currentValue[0].toInt() and BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE[0].toInt()) != 0
                    val indicationsEnabled =
                        (currentValue[0].toInt() and BluetoothGattDescriptor.ENABLE_INDICATION_VALUE[0].toInt()) != 0
                    if (flag && (notificationsEnabled || indicationsEnabled)) {
                        // Descriptor already enabled, skip write
                        owner.callback.onDescriptorWrite(
                            owner.gatt!!,
                            descriptor,
                            BluetoothGatt.GATT_SUCCESS
                        )
                        if (!emitter.isDisposed()) {
                            emitter.onComplete()
                        }
                        // Returns from b itself, so the onComplete after the block does not run a
                        // second time.
                        return
                    }
                }
            }

            // Enable subscription (enable notification & set descriptor)
            val enable = flag
            // On Android this switches only local delivery. The device changes only once the
            // descriptor write below reaches it.
            owner.gatt!!.setCharacteristicNotification(
                gattCharacteristic,
                enable
            )
            var descriptorValue =
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE // Default for notifications

            // If the characteristic supports only indications, use the indication value instead
            if ((gattCharacteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0 &&
                (gattCharacteristic.properties and BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
            ) {
                descriptorValue =
                    BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
            }

            // Enable or disable the notification/indication
            if (enable) {
                descriptor!!.value = descriptorValue // Enable either notifications or indications
            } else {
                descriptor!!.value =
                    BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE // Disable notifications
            }
            // Write the updated descriptor value to the BLE device
            owner.gatt!!.writeDescriptor(descriptor)
        }
        // Completion is signalled once the write has been issued, not when the device acknowledges
        // it.
        if (!emitter.isDisposed()) {
            emitter.onComplete()
        }
    }

    /**
     * Keeps tools whose model id equals the connected model's id and, when flag is set, whose
     * serial number equals identifier. A MAC address already in the list is not added again.
     * Example: flag false and two tools of that model with the same MAC address, so only the first
     * is added.
     */
    override fun apply(`object`: Any?): Any {
        @Suppress("UNCHECKED_CAST")
        val scanBLEInternal: List<BLETool> = `object` as List<BLETool>
        @Suppress("UNCHECKED_CAST")
        val allFilteredResults: ArrayList<BLETool> = extra as ArrayList<BLETool>
        for (model in scanBLEInternal) {
            if (model.toolModelId == (target as ConnectedToolModel).id) {
                val allowedToReachRFMSIsRequestKey: Boolean = identifier == model.serialNumber
                if (!flag || allowedToReachRFMSIsRequestKey) {
                    var exists = false
                    // Each tool is compared with every entry kept so far, so the cost grows with
                    // both list sizes.
                    for (existingDevice in allFilteredResults) {
                        if (existingDevice.macAddress == model.macAddress) {
                            exists = true
                        }
                    }

                    if (!exists) {
                        allFilteredResults.add(model)
                    }
                }
            }
        }
        return allFilteredResults
    }
}
