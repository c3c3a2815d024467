/*
 * Reads the battery level once over BLE as an unsigned value. execute subscribes to the
 * characteristic through BleConnection and times out after ten seconds. It parses the payload with
 * extractData, turns any error into a result holding the throwable, and keeps the first item.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import app.ble.uuid.GattServiceUuids
import com.welsafen.softwaresolutions.link.managers.BleConnection
import h6.n_2
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

class ReadBatteryLevelBleOperation(
    timestampMillis: Long = System.currentTimeMillis(),
    name: String? = "ReadBatteryLevelBleOperation",
    priority: BleOperationPriority = BleOperationPriority.HIGH
) : BleOperation(timestampMillis, name, priority) {

    @SuppressLint("LongLogTag")
    override fun execute(bleDeviceConnectionManager: BleConnection): n_2<out BleOperationResult> {
        val logTag = GattServiceUuids.LOG_TAG
        return bleDeviceConnectionManager.subscribeCharacteristic(
            GattServiceUuids.UUID_BATTERY_LEVEL,
            GattServiceUuids.UUID_SERVICE_BATTERY
        )
            .timeout(10, TimeUnit.SECONDS)
            .map { bytes -> extractData(bytes) }
            .onErrorReturn { throwable -> ReadBatteryLevelBleOperationResult(
                t = throwable) }
            .take(1)
            .doOnNext { value -> value.toString() }
    }

    companion object {
        private const val TAG = "ReadBatteryLevelBleOperation"
        fun extractData(byteArray: ByteArray): ReadBatteryLevelBleOperationResult {
            val buffer = ByteBuffer.wrap(byteArray)
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            // Masking with 0xFF undoes sign extension, so the byte 0xFF gives 255 rather than -1.
            // Only the first byte is read, and byte order has no effect on a single get().
            val bleBatteryLevel = buffer.get().toInt() and 0xFF
            return ReadBatteryLevelBleOperationResult(bleBatteryLevel = bleBatteryLevel)
        }
    }
}
