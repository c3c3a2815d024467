/*
 * Writes caller-supplied session authorization bytes to a fixed characteristic through the
 * retrying write and maps the write's output to an empty BleOperationResult. onErrorReturn turns a
 * 10-second timeout or a write error into a result holding the throwable. take(1) then ends the
 * chain after the first result.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import app.ble.uuid.GattServiceUuids
import com.welsafen.softwaresolutions.link.managers.BleConnection
import h6.n_2
import java.util.concurrent.TimeUnit

class WriteSessionAuthorizeContentBleOperation(
    private val bleSessionAuthorizeContentByteArray: ByteArray,
    timeStamp: Long = System.currentTimeMillis(),
    TAG: String? = WriteSessionAuthorizeContentBleOperation.TAG,
    priority: BleOperationPriority = BleOperationPriority.HIGH
) :
    BleOperation(timeStamp, TAG, priority) {

    companion object {
        /** The session authorization's final step (BleOperationTask kind 3): nothing is left to do. */
        @JvmStatic
        fun invokeExecuteLambda() {
        }

        const val TAG = "WriteSessionAuthorizeContentBleOperation"
    }

    @SuppressLint("LongLogTag")
    override fun execute(
        bleDeviceConnectionManager: BleConnection
    ): n_2<BleOperationResult> {
        val sharedUuid = GattServiceUuids.SHARED_UUID

        // Unlike the identify write, no fallback result is concatenated here. A write that
        // completes without emitting therefore yields no result.
        return bleDeviceConnectionManager.writeCharacteristicRetry(
            GattServiceUuids.UUID_0303, GattServiceUuids.UUID_0300, bleSessionAuthorizeContentByteArray
        )
            .map {
                BleOperationResult()
            }.timeout(10, TimeUnit.SECONDS)
            .onErrorReturn { BleOperationResult(it) }
            .take(1)
            .doOnComplete() {

            }
    }
}
