/*
 * Reads the tool's locking configuration. execute subscribes to a GATT characteristic and waits up
 * to 10 seconds. extractData turns the first notification into a
 * ReadToolLockingConfigurationBleOperationResult, or the chain returns a result that holds the
 * error. The payload is a SignedContent wrapper whose content bytes are themselves a
 * ModelChangeRecord. The result carries both the raw signed form and the decoded lock models.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import android.util.Base64
import com.welsafen.softwaresolutions.link.managers.BleConnection
import h6.n_2
import app.protocol.ModelChangeRecord
import app.protocol.SignedContent
import app.ble.uuid.GattServiceUuids
import java.util.concurrent.TimeUnit

class ReadToolLockingConfigurationBleOperation(
    timestamp: Long = System.currentTimeMillis(),
    tag: String? = "ReadToolLockingConfigurationBleOperation",
    priority: BleOperationPriority = BleOperationPriority.HIGH,
) : BleOperation(timestamp, tag, priority) {

    /**
     * As in the status read, onErrorReturn comes before take(1). A timeout, or any parse or
     * mapping failure in extractData, therefore yields one result with throwable set instead of an
     * error.
     */
    @SuppressLint("LongLogTag")
    override fun execute(bleDeviceConnectionManager: BleConnection): n_2<out BleOperationResult> {
        return bleDeviceConnectionManager.subscribeCharacteristic(
            GattServiceUuids.uuid0502,
            GattServiceUuids.uuid0500
        ).timeout(10, TimeUnit.SECONDS)
            .map { extractData(it) }
            .onErrorReturn { ReadToolLockingConfigurationBleOperationResult(throwable = it) }
            .take(1)
            .doOnNext {
                it.toString()
            }
    }

    companion object {
        const val TAG = "ReadToolLockingConfigurationBleOperation"


        fun extractData(byteArray: ByteArray): ReadToolLockingConfigurationBleOperationResult {
            // Both parse steps throw if their bytes are not valid for their message type, and
            // execute turns that into an error result.
            val accessResponse = SignedContent.parseFrom(byteArray)

            // The same content bytes are both parsed here and kept below as Base64 text with
            // their signature.
            val modelChangeRecord = ModelChangeRecord.parseFrom(accessResponse.content)

            // NO_WRAP keeps each Base64 string on one line. KeyLevel is chosen by the protocol
            // enum's ordinal, so KeyLevel's constants must stay in the same order as the
            // protocol's, and an ordinal past the end of KeyLevel throws. The nonce bytes are
            // decoded as UTF-8 text. For an Int value, toUInt keeps the bits, so -1 becomes
            // 4294967295. Unlike the usage-time and operations models, the absolute-time model is
            // built without a usage counter.
            val result = ReadToolLockingConfigurationBleOperationResult(
                bleToolLockingConfiguration = BleToolLockingConfiguration(
                    content = Base64.encodeToString(accessResponse.content.toByteArray(), Base64.NO_WRAP),
                    signature = Signature(Base64.encodeToString(accessResponse.signature.content.toByteArray(), Base64.NO_WRAP)),
                    signatureMeta = SignatureMeta(
                        KeyLevel.values()[modelChangeRecord.signatureMeta.keyLevel.ordinal],
                        nonce = modelChangeRecord.signatureMeta.nonce.toStringUtf8()
                    ),
                    changeId = modelChangeRecord.changeId.toUInt(),
                    immediateLockModel = LockModel.ImmediateLockModel(modelChangeRecord.immediateModel.isEnabled),
                    usageTimeLockModel = LockModel.UsageTimeLockModel(
                        enabled = modelChangeRecord.usageTimeModel.enabled,
                        usageCounter = modelChangeRecord.usageTimeModel.usageCounter.toUInt(),
                        usageLimit = modelChangeRecord.usageTimeModel.usageLimit.toUInt(),
                        usageLowThreshold = modelChangeRecord.usageTimeModel.usageLowThreshold.toUInt(),
                        boostCounter = modelChangeRecord.usageTimeModel.boostCounter.toUInt(),
                        boostAmount = modelChangeRecord.usageTimeModel.boostAmount.toUInt(),
                        boostLimit = modelChangeRecord.usageTimeModel.boostLimit.toUInt()
                    ),
                    operationsLockModel = LockModel.OperationsLockModel(
                        enabled = modelChangeRecord.operationsModel.enabled,
                        usageCounter = modelChangeRecord.operationsModel.usageCounter.toUInt(),
                        usageLimit = modelChangeRecord.operationsModel.usageLimit.toUInt(),
                        usageLowThreshold = modelChangeRecord.operationsModel.usageLowThreshold.toUInt(),
                        boostCounter = modelChangeRecord.operationsModel.boostCounter.toUInt(),
                        boostAmount = modelChangeRecord.operationsModel.boostAmount.toUInt(),
                        boostLimit = modelChangeRecord.operationsModel.boostLimit.toUInt()
                    ),
                    absoluteTimeLockModel = LockModel.AbsoluteTimeLockModel(
                        enabled = modelChangeRecord.absoluteTimeModel.enabled,
                        usageLimit = modelChangeRecord.absoluteTimeModel.usageLimit.toUInt(),
                        usageLowThreshold = modelChangeRecord.absoluteTimeModel.usageLowThreshold.toUInt(),
                        boostCounter = modelChangeRecord.absoluteTimeModel.boostCounter.toUInt(),
                        boostAmount = modelChangeRecord.absoluteTimeModel.boostAmount.toUInt(),
                        boostLimit = modelChangeRecord.absoluteTimeModel.boostLimit.toUInt()
                    )
                )
            )

            return result
        }
    }

}
