/*
 * Reads a tool's signed lock status over BLE. execute first checks that service uuid0500 exists,
 * then subscribes to characteristic uuid0501 and keeps only the first notification or error.
 * extractData decodes the notification in two stages: SignedContent holds the raw content and
 * signature, and the content is parsed again as a LockStatusReport. The Base64 text of content and
 * signature is kept alongside the decoded enums, so the signed bytes can still be passed on. Any
 * failure, including a timeout, reaches the caller as a result that carries a throwable.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import android.util.Base64
import app.ble.uuid.GattServiceUuids
import app.protocol.LockStatusReport
import app.protocol.SignedContent
import com.welsafen.softwaresolutions.link.managers.BleConnection
import com.welsafen.softwaresolutions.link.validators.Exceptions.ToolLockingServiceNotSupportedException
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

/**
 * A model of the get lock status ble operation
 *
 * @param[timestamp] the timestamp of the ble operation
 * @param[name] the name (identifier - tag) of the ble operation
 * @param[bleOperationPriority] the priority of the ble operation
 */
class ReadLockStatusBleOperation(
    timestamp: Long = System.currentTimeMillis(),
    name: String? = TAG,
    bleOperationPriority: BleOperationPriority = BleOperationPriority.HIGH
) : BleOperation(timestamp, name, bleOperationPriority) {
    companion object {
        private const val TAG = "ReadLockStatusBleOperation"
        /**
         * The outer SignedContent carries the content and signature. The raw content bytes are
         * then parsed as a LockStatusReport. Any parse failure propagates to the
         * caller.
         */
        fun extractData(byteArray: ByteArray): ReadLockStatusBleOperationResult {
            val signedContent: SignedContent = SignedContent.parseFrom(byteArray)

            // NO_WRAP keeps the Base64 text on one line, so the stored strings hold no line
            // breaks.
            val signedMessage = SignedMessage(
                Base64.encodeToString(signedContent.content.toByteArray(), Base64.NO_WRAP),
                Signature(Base64.encodeToString(signedContent.signature.value.toByteArray(), Base64.NO_WRAP))
            )

            // The same content bytes that go into the signed message are decoded here, so the
            // status fields describe exactly what was signed.
            val statusReport: LockStatusReport =
                LockStatusReport.parseFrom(signedContent.content.toByteArray())

            // Protocol enums are mapped to app enums by ordinal, so both must declare their
            // constants in the same order. An ordinal past the end of the app enum throws
            // ArrayIndexOutOfBoundsException, which execute turns into a failed result.
            val lockStatus = BleLockStatus(
            signedMessage.content!!, signedMessage.signature!!,
            SignatureMeta(
                keyLevel = KeyLevel.values()[statusReport.signatureMeta.keyLevel.ordinal],
                nonce = Base64.encodeToString(statusReport.signatureMeta.nonce.toByteArray(), Base64.NO_WRAP)
            ),
            LockStatus.values()[statusReport.overallStatus.ordinal],
            LockStatus.values()[statusReport.immediateLockStatus.ordinal],
            LockStatus.values()[statusReport.usageTimeLockStatus.ordinal],
            LockStatus.values()[statusReport.operationsLockStatus.ordinal],
            LockStatus.values()[statusReport.absoluteTimeLockStatus.ordinal]
            )

            return ReadLockStatusBleOperationResult(
                bleLockStatus = lockStatus
            )
        }
    }

    @SuppressLint("LongLogTag")
    override fun execute(
        bleDeviceConnectionManager: BleConnection
    ): Observable<out BleOperationResult> {
        // If the tool does not expose this service, no subscription is made and a single
        // ToolLockingServiceNotSupportedException result is emitted at once.
        val getLockStatusService =
            bleDeviceConnectionManager.getGattService(GattServiceUuids.uuid0500)
        return if (getLockStatusService != null) {
           // If no notification arrives within 10 seconds, the timeout raises an error.
           // onErrorReturn turns that error, or any parse error, into a result. take(1) ends the
           // subscription after the first emitted result.
           bleDeviceConnectionManager.subscribeCharacteristic(
            GattServiceUuids.uuid0501,
            GattServiceUuids.uuid0500
        )
                .timeout(10, TimeUnit.SECONDS)
                .map { byteArray -> extractData(byteArray) }
                .onErrorReturn { throwable ->
                    ReadLockStatusBleOperationResult(throwable)
                }
                .take(1L)
                .doOnNext { readLockStatus -> readLockStatus.toString() }
        } else {
            Observable.just(
                ReadLockStatusBleOperationResult(ToolLockingServiceNotSupportedException())
            )
        }
    }
}
