/*
 * Writes a permanent session-period message to a BLE characteristic and reports the outcome as a
 * single result. A PermanentPeriod is built, stamped with the nonce when one is set, serialized
 * into a SignedContent and written with retries. A 10-second timeout applies, success maps to an
 * empty result and any error maps to a result holding the throwable.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import com.google.protobuf.ByteString
import com.welsafen.softwaresolutions.link.managers.BleConnection
import app.protocol.KeyInfo
import app.protocol.PermanentPeriod
import app.protocol.SignedContent
import io.reactivex.rxjava3.core.Observable as BleObservable
import app.ble.uuid.GattServiceUuids
import java.util.concurrent.TimeUnit

class WriteSessionDurationBleOperation(id: Long, tag: String?, priority: BleOperationPriority, var nonce: ByteArray?) : BleOperation(id, tag, priority) {

    override fun execute(bleDeviceConnectionManager: BleConnection): BleObservable<out BleOperationResult> {
        return bleDeviceConnectionManager.writeCharacteristicRetry(
            GattServiceUuids.uuid0301, GattServiceUuids.uuid0300,
            PermanentPeriod.newBuilder().apply {
                setPermanent()

                // The signature metadata is only attached when a nonce was given
                nonce?.let { nonceBytes ->
                    signatureMeta = KeyInfo.newBuilder().apply {
                        // ByteString.copyFrom copies the bytes, so changing the nonce array after
                        // this point does not alter the message.
                        this.nonce = ByteString.copyFrom(nonceBytes)
                    }.build()
                }
            }.let {
                SignedContent.newBuilder().apply {
                    // The content field holds the serialized PermanentPeriod bytes, and the
                    // SignedContent wrapper is itself serialized again below to form the written
                    // payload.
                    content = it.build().toByteString()
                }.build()
            }.toByteArray()
        )
            .timeout(10, TimeUnit.SECONDS)
            .map { WriteSessionDurationBleOperationResult() }
            .onErrorReturn { throwable -> WriteSessionDurationBleOperationResult(throwable) }
            .take(1)
            .doOnNext { characteristicValue ->  }
    }

    companion object {
        const val TAG = "WriteSessionDurationBleOperation"
    }

}
