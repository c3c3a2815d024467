/*
 * Builds a trial-period message with a fixed duration, wraps its bytes as the content of a
 * SignedContent message and writes the serialized result to one characteristic over the given
 * BleConnection. The write's output is concatenated with a default BleOperationResult, and every
 * item is mapped to a fresh empty result. take(1) passes on only the first of these. A 10-second
 * timeout or any other error becomes a result carrying the throwable.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import app.ble.uuid.GattServiceUuids
import app.protocol.SignedContent
import app.protocol.TrialPeriod
import com.welsafen.softwaresolutions.link.managers.BleConnection
import h6.n_2
import java.util.concurrent.TimeUnit

class WriteIdentifyContentBleOperation(
    timeStamp: Long = System.currentTimeMillis(),
    TAG: String? = WriteIdentifyContentBleOperation.TAG,
    priority: BleOperationPriority = BleOperationPriority.HIGH
) :
    BleOperation(timeStamp, TAG, priority) {

    companion object {
        const val TAG = "WriteIdentifyContentBleOperation"
        /**
         * Fixed duration put into every TrialPeriod message this operation sends.
         */
        private const val DURATION = 6
    }

    @SuppressLint("LongLogTag")
    override fun execute(
        bleDeviceConnectionManager: BleConnection
    ): n_2<BleOperationResult> {
        val trialPeriod = TrialPeriod.newBuilder()
            .setDuration(DURATION)
            .build().toByteString()

        val signedContent = SignedContent.newBuilder()
            .setContent(trialPeriod)
            .build().toByteArray()

        return n_2.concat(
            bleDeviceConnectionManager.writeCharacteristic(
                GattServiceUuids.UUID_0401,
                GattServiceUuids.UUID_0400,
                signedContent
            ),
            n_2.just(BleOperationResult())
        ).map {
            BleOperationResult()
        }.timeout(10, TimeUnit.SECONDS)
            .onErrorReturn { BleOperationResult(it) }
            .take(1)
            .doOnNext {

            }
    }
}
