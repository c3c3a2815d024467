/*
 * Reads one torque-reaction shut-off value from a BLE characteristic. execute subscribes through
 * the BleConnection and decodes the first payload with extractData. It turns a timeout or any
 * other error into an error result and stops after one item.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import com.welsafen.softwaresolutions.link.managers.BleConnection
import h6.n_2
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

class ReadTorqueReactionShutOffBleOperation(
    id: Long,
    name: String?,
    bleOperationPriority: BleOperationPriority
) : BleOperation(
    id,
    name,
    bleOperationPriority
) {

    companion object {
        const val TAG = "ReadTorqueReactionShutOffBleOperation"

        /**
         * Reads only the first four bytes as a signed Int and ignores any bytes after them. For
         * example, the bytes 05 00 00 00 give 5. A payload shorter than four bytes makes getInt
         * throw.
         */
        fun extractData(byteArray: ByteArray): ReadTorqueReactionShutOffBleOperationResult {
            val byteBuffer = ByteBuffer.wrap(byteArray)
            // ByteBuffer is big-endian by default; without this line the bytes 05 00 00 00 would
            // read as 83886080 instead of 5.
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
            val result = byteBuffer.getInt()

            return ReadTorqueReactionShutOffBleOperationResult(result)
        }
    }


    @SuppressLint("LongLogTag")
    override fun execute(bleDeviceConnectionManager: BleConnection): n_2<out BleOperationResult> {
        // timeout comes before onErrorReturn, so ten seconds with no payload becomes an error
        // result rather than a failed stream. take(1) comes last, so the stream ends after either
        // the decoded value or the error result.
        return bleDeviceConnectionManager.subscribeCharacteristic(
            "f23f0805-4709-11ec-81d3-0242ac130003",
            "f23f0800-4709-11ec-81d3-0242ac130003"
        ).timeout(10L, TimeUnit.SECONDS)
            .map { extractData(it) }
            .onErrorReturn { ReadTorqueReactionShutOffBleOperationResult(it) }
            .take(1)
            .doOnNext {
                it.torqueReactionShutOffCount
            }
    }
}
