/*
 * Writes a caller-supplied RTC byte array to a fixed characteristic through the retrying write.
 * Success is reported by echoing that same array in the result, not anything the device returned.
 * Only the first item is passed on. A timeout after 10 seconds or any write error is returned as a
 * result carrying the throwable.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import app.ble.uuid.GattServiceUuids
import com.welsafen.softwaresolutions.link.managers.BleConnection
import h6.n_2
import java.util.concurrent.TimeUnit

class WriteRTCByteArrayBleOperation(
    private val bleRTCByteArray: ByteArray,
    timeStamp: Long = System.currentTimeMillis(),
    TAG: String? = WriteRTCByteArrayBleOperation.TAG,
    bleOperationPriority: BleOperationPriority = BleOperationPriority.HIGH
) :
    BleOperation(timeStamp, TAG, bleOperationPriority) {

    companion object {
        const val TAG = "WriteRTCBleOperation"
    }

    @SuppressLint("LongLogTag")
    override fun execute(
        bleDeviceConnectionManager: BleConnection
    ): n_2<out BleOperationResult> {
        val sharedUuid = GattServiceUuids.SHARED_UUID

        return bleDeviceConnectionManager.writeCharacteristicRetry(
            GattServiceUuids.UUID_0405, GattServiceUuids.UUID_0400, bleRTCByteArray
        ).timeout(10, TimeUnit.SECONDS)
            .map {
                WriteRTCByteArrayBleOperationResult(bleRTCByteArray = bleRTCByteArray)
            }
            .onErrorReturn { WriteRTCByteArrayBleOperationResult(it) }
            .take(1)
            .doOnNext {

            }
    }
}
