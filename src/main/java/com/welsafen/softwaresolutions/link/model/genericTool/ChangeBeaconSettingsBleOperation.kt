/*
 * Sends the beacon enabled flag to the device as an EnabledWithMetaMessage, serialized and wrapped
 * as the content of a SignedContent message. The resulting bytes are written with
 * writeCharacteristicRetry. The stream emits one ChangeBeaconSettingsBleOperationResult, holding
 * the error if the write fails or takes over 10 seconds.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import app.ble.uuid.GattServiceUuids as GattUuids
import app.protocol.EnabledWithMetaMessage
import app.protocol.SignedContent
import com.welsafen.softwaresolutions.link.managers.BleConnection
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

/**
 * By default the id is the creation time in milliseconds and the priority is HIGH.
 */
class ChangeBeaconSettingsBleOperation(id: Long = System.currentTimeMillis(),
                                       tag: String? = TAG,
                                       priority: BleOperationPriority = BleOperationPriority.HIGH,
                                       val enabled: Boolean = true
) :
        BleOperation(id, tag, priority) {

    companion object {
        const val TAG = "ChangeBeaconSettingsBleOperation"
    }

    override fun execute(bleDeviceConnectionManager: BleConnection): Observable<out BleOperationResult> {
        val signedContent =
                EnabledWithMetaMessage
                        .newBuilder()
                        .apply {
                            isEnabled = enabled
                        }
                        .build()
                        .toByteString()
                        .let { byteString ->
                            SignedContent.newBuilder()
                                    .setContent(byteString)
                                    .build()
                                    .toByteArray()
                        }

        // Concatenating Observable.just after the write ensures an item even if the write
        // completes empty. map turns the first item, whatever it is, into a success result, so the
        // written value is never inspected.
        return Observable.concat(
                bleDeviceConnectionManager.writeCharacteristicRetry(
                        GattUuids.uuid0504,
                        GattUuids.uuid0500,
                        signedContent),
                Observable.just(BleOperationResult())
        )
                .timeout(10L, TimeUnit.SECONDS)
                .map { ChangeBeaconSettingsBleOperationResult() }
                .onErrorReturn { ChangeBeaconSettingsBleOperationResult(it) }
                .take(1)
    }
}
