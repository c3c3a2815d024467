/*
 * Turns the Android GATT callbacks for one BleConnection into updates of that connection's state
 * and emissions on its Rx subjects. Request results go to characteristicSubject as HttpResult
 * objects tagged by statusCode (1 characteristic read, 2 characteristic write, 3 descriptor write,
 * 4 descriptor read), while notifications go to readSubject. The connection flow runs through
 * pendingConnection: a successful connect starts a timed chain of BleOperation2 steps, service
 * discovery then marks the connection usable, and failures go to
 * pendingConnection.handleDisconnect so its subscriber gets an error. On Android 12 and later, the
 * state and discovery handlers act only when both runtime Bluetooth permissions are granted.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.managers.BleConnection.Companion.closeGatt
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.os.Build
import androidx.core.content.ContextCompat
import com.welsafen.softwaresolutions.link.model.CharacteristicNotification
import io.reactivex.rxjava3.core.Observable
import logging.BleLogger
import schedulers.SchedulerProvider
import java.util.Locale
import java.util.concurrent.TimeUnit

class BleGattCallback constructor(val manager: BleConnection) : BluetoothGattCallback() {

    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        super.onMtuChanged(gatt, mtu, status)
        BleLogger.log("BLE-LOG",
            String.format(Locale.getDefault(), "MTU changed Status: %d", status),
            String.format(Locale.getDefault(), "Value: %d", mtu)
        )

        // Only a successful MTU change signals disconnectSubject; a failed status is logged and
        // nothing else happens.
        if (status == BluetoothGatt.GATT_SUCCESS) manager.disconnectSubject.onNext(Any())
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        BleLogger.log("BLE-LOG",
            "Connection state changed",
            String.format(Locale.getDefault(), "Status = %d, NewState = %d", status, newState)
        )

        // Without both permissions on API 31 and later, this callback only logs: connected,
        // pendingConnection and the GATT are left as they are.
        val context = manager.context
        // Android 12+ needs both runtime Bluetooth permissions
        if (Build.VERSION.SDK_INT < 31 ||
            ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == 0 &&
            ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN") == 0
        ) {
            // Every permitted state change first clears connected; only a successful
            // onServicesDiscovered sets it back to true, so a link that is up but not yet
            // discovered counts as not connected.
            manager.connected = false

            val pending = manager.pendingConnection

            // With no connection waiting for a result, any state change just closes the GATT.
            if (pending != null) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    when (newState) {
                        BluetoothProfile.STATE_CONNECTED -> {
                            val currentContext = manager.context
                            if (Build.VERSION.SDK_INT < 31 ||
                                ContextCompat.checkSelfPermission(currentContext, "android.permission.BLUETOOTH_CONNECT") == 0 &&
                                ContextCompat.checkSelfPermission(currentContext, "android.permission.BLUETOOTH_SCAN") == 0
                            ) {
                                // Runs step 2 after 500 ms, then step 3 after another 500 ms, then
                                // step 4 as a side effect on step 3's output, all on
                                // SchedulerProvider's scheduler; concatMap keeps each step from
                                // starting before the previous one has emitted. The subscription
                                // is not kept, so nothing here can cancel the chain once started.
                                Observable.just(Any())
                                    .subscribeOn(SchedulerProvider.scheduler())
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .concatMap(
                                        BleOperation2(
                                            2,
                                            manager
                                        ).asStep()
                                    )
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .concatMap(
                                        BleOperation2(
                                            3,
                                            manager
                                        ).asStep()
                                    )
                                    .doOnNext(BleOperation2(4, manager))
                                    .subscribeOn(SchedulerProvider.scheduler())
                                    .subscribe()
                            }
                        }
                        BluetoothProfile.STATE_DISCONNECTED -> {
                            newState.toString()
                            // A clean disconnect reaches the waiting subscriber as an item
                            // carrying STATE_DISCONNECTED, not as an error, before the GATT is
                            // closed.
                            pending.emitter.onNext(newState)
                            manager.closeGatt()
                        }
                    }
                } else {
                    // A non-success status with any new state counts as a failed connection:
                    // handleDisconnect disconnects, closes and errors the emitter with a message
                    // picked from the status, and the manager also schedules a close.
                    pending.handleDisconnect(status)
                    manager.scheduleGattClose()
                }
            } else manager.closeGatt()
            newState.toString()
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        super.onServicesDiscovered(gatt, status)
        val context = manager.context
        if (Build.VERSION.SDK_INT < 31 ||
            ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == 0 &&
            ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN") == 0
        ) {

            val pending = manager.pendingConnection

            if (pending != null) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Finished discovery is what tells stateSubject listeners the connection is
                    // ready; connected is set right after.
                    manager.stateSubject.onNext(Any())
                    manager.connected = true
                } else {
                    // The fixed code 11001 matches none of handleDisconnect's named statuses, so
                    // the subscriber gets "Failed with code 11001 when trying to connect".
                    pending.handleDisconnect(11001)
                    manager.connected = false

                    manager.bluetoothAdapter?.cancelDiscovery()
                }
            }
        }
        // Logged whether or not the permissions were granted or a connection was pending.
        BleLogger.log("BLE-LOG",
            "Services Discovered",
            String.format(Locale.getDefault(), "Status = %d", status)
        )
    }

    override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int,
    ) {
        BleLogger.log("BLE-LOG",
            String.format(Locale.getDefault(), "Characteristic read UUID: %s Status: %d", characteristic.uuid.toString(), status),
            "Value: " + characteristic.value.contentToString()
        )
        val characteristicUuid = characteristic.uuid.toString()
        val value = characteristic.value
        // Type 1 marks a characteristic read. Writes use 2, descriptor writes 3 and descriptor
        // reads 4, all on characteristicSubject. A failed read carries an error, which the readers
        // pass on in place of the value.
        val result = HttpResult()
        result.statusCode = 1
        result.message = characteristicUuid
        result.body = value
        if (status != BluetoothGatt.GATT_SUCCESS) {
            result.error = Exception("Characteristic read failed with status $status")
        }
        // Each read callback emits exactly one result, so a reader waiting on this UUID is
        // answered on failure too.
        manager.characteristicSubject.onNext(result)
    }

    override fun onCharacteristicWrite(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int,
    ) {
        BleLogger.log(
            "BLE-LOG",
            String.format(Locale.getDefault(), "Characteristic write UUID: %s Status: %d", characteristic.uuid.toString(), status),
        "Value: " + characteristic.value.contentToString())
        // A write result carries type 2 and the characteristic UUID, with no value. A failed write
        // carries an error, which the writers pass on.
        val result = HttpResult(2, characteristic.uuid.toString())
        if (status != BluetoothGatt.GATT_SUCCESS) {
            result.error = Exception("Characteristic write failed with status $status")
        }
        // As with reads, a failed write still emits, carrying the error instead of leaving the
        // writer waiting.
        manager.characteristicSubject.onNext(result)
    }

    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
    ) {
        BleLogger.log(
            "BLE-LOG",
            "Characteristic changed UUID: " + characteristic.uuid.toString(),
            "Value: " + characteristic.value.contentToString(),
        )
        // Notifications bypass characteristicSubject, so they are never mixed up with the answers
        // to reads or writes; each carries the characteristic UUID and its current value.
        manager.readSubject.onNext(CharacteristicNotification(characteristic.uuid.toString(), characteristic.value))
    }

    override fun onDescriptorRead(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int,
    ) {
        BleLogger.log(
            "BLE-LOG",
            String.format(Locale.getDefault(), "Descriptor read UUID: %s Status: %d", descriptor.uuid.toString(), status),
        "Value: " + descriptor.value.contentToString())
        val characteristicUuid = descriptor.characteristic.uuid.toString()
        val value = descriptor.value
        val descriptorUuid = descriptor.uuid.toString()
        // A descriptor read result keys on the owning characteristic's UUID in message and keeps
        // the descriptor's own UUID in contentType, so readers can tell which descriptor of that
        // characteristic answered.
        val result = HttpResult()
        result.statusCode = 4
        result.message = characteristicUuid
        result.contentType = descriptorUuid
        result.body = value
        manager.characteristicSubject.onNext(result)
    }

    override fun onDescriptorWrite(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int,
    ) {
        BleLogger.log(
            "BLE-LOG",
            String.format(Locale.getDefault(), "Descriptor write UUID: %s Status: %d", descriptor.uuid.toString(), status),
        "Value: " + descriptor.value.contentToString())
        descriptor.characteristic.uuid.toString()
        // The descriptor write result carries only type 3 and the owning characteristic's UUID, so
        // a waiter matches it by characteristic, not by descriptor.
        manager.characteristicSubject.onNext(HttpResult(3, descriptor.characteristic.uuid.toString()))
    }
}
