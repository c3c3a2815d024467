/*
 * Reads a thread count from the device over BLE. execute subscribes to a fixed characteristic and
 * waits up to 10 seconds. It decodes only the first packet with extractData, and any error becomes
 * a result carrying that error.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import com.welsafen.softwaresolutions.link.managers.BleConnection
import h6.n_2
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

/**
 * No defaults here, so callers must pass all three values.
 */
class ReadNumberOfThreadsBleOperation(
    timestamp: Long,
    tag: String?,
    bleOperationPriority: BleOperationPriority
) : BleOperation(timestamp, tag, bleOperationPriority) {

    companion object {
        const val TAG = "ReadNumberOfThreadsBleOperation"

        fun extractData(byteArray: ByteArray): ReadNumberOfThreadsBleOperationResult {
            val byteBuffer = ByteBuffer.wrap(byteArray)

            // Only the first four bytes are read, little-endian: bytes 03 00 00 00 give 3. Fewer
            // than four bytes throw BufferUnderflowException, which execute turns into an error
            // result.
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
            val value = byteBuffer.int

            return ReadNumberOfThreadsBleOperationResult(value)
        }
    }

    @SuppressLint("LongLogTag")
    override fun execute(bleDeviceConnectionManager: BleConnection): n_2<out BleOperationResult> {
        return bleDeviceConnectionManager.subscribeCharacteristic(
            characteristicUUID = "f23f0803-4709-11ec-81d3-0242ac130003",
            serviceUUID = "f23f0800-4709-11ec-81d3-0242ac130003"
        )
            .timeout(10, TimeUnit.SECONDS)
            .map(::extractData)
            .onErrorReturn(::ReadNumberOfThreadsBleOperationResult)
            .take(1)
            .doOnNext {
                it.numberOfThreads
            }
    }
}
