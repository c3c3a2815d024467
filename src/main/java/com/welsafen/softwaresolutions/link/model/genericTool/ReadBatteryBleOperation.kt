/*
 * Reads a battery characteristic once over BLE and turns the first two bytes of its payload into a
 * ReadBatteryBleOperationResult. execute subscribes through the BleConnection, applies a
 * ten-second timeout and parses each payload with extractData. Errors become a result carrying the
 * throwable, and only the first item is kept.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import com.welsafen.softwaresolutions.link.managers.BleConnection
import h6.n_2
import app.bits.BitExtractor.extractBits as extractBit
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

class ReadBatteryBleOperation(timestampMillis: Long, name: String?, bleOperationPriority: BleOperationPriority) : BleOperation(timestampMillis, name, bleOperationPriority) {

    override fun execute(
        bleDeviceConnectionManager: BleConnection
    ): n_2<ReadBatteryBleOperationResult> {
        val readBatteryBleOperationResultBleObservable: n_2<ReadBatteryBleOperationResult> =
            bleDeviceConnectionManager.subscribeCharacteristic(
                "00002a1b-0000-1000-8000-00805f9b34fb",
                "0000180f-0000-1000-8000-00805f9b34fb"
            ).timeout(
                10,
                TimeUnit.SECONDS
            ).map { bytes -> extractData(bytes) }
                .onErrorReturn { throwable -> ReadBatteryBleOperationResult(throwable) }.take(1)
                .doOnNext { value -> value.batteryLevel }
        return readBatteryBleOperationResultBleObservable
    }

    companion object {
        const val TAG = "ReadBatteryBleOperation"

        fun extractData(byteArray: ByteArray): ReadBatteryBleOperationResult {
            // Needs at least two bytes; a shorter payload makes get() throw
            // BufferUnderflowException, which reaches the onErrorReturn in execute.
            val buffer = ByteBuffer.wrap(byteArray)
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            val flags = buffer.get()
            val battery = buffer.get()
            val batteryBits = extractBit(battery, 2, 1)

            return ReadBatteryBleOperationResult(
                flags,
                battery,
                batteryBits
            )
        }
    }

}
