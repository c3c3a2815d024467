package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import com.welsafen.softwaresolutions.link.managers.BleConnection
import h6.n_2
import app.protocol.ModelChangeRecord
import app.protocol.SignedContent
import app.ble.uuid.GattServiceUuids
import java.util.concurrent.TimeUnit

class ReadToolLockingConfigurationBleOperation(
    timestamp: Long = System.currentTimeMillis(),
    name: String? = "ReadToolLockingConfigurationBleOperation",
    priority: BleOperationPriority = BleOperationPriority.HIGH,
) : BleOperation(timestamp, name, priority) {

    @SuppressLint("LongLogTag")
    override fun execute(bleDeviceConnectionManager: BleConnection): n_2<out BleOperationResult> {
        // A timeout or any parse failure in extractData becomes a result carrying the exception;
        // take(1) completes the stream after the first result.
        return bleDeviceConnectionManager.subscribeCharacteristic(
            GattServiceUuids.uuid0502,
            GattServiceUuids.uuid0500
        ).timeout(10, TimeUnit.SECONDS)
            .map { extractData(it) }
            .onErrorReturn { ReadToolLockingConfigurationBleOperationResult(exception = it) }
            .take(1)
            .doOnNext {
                it.toString()
            }
    }

    companion object {
        const val TAG = "ReadToolLockingConfigurationBleOperation"


        /**
         * Two parses: the signed envelope first, then its content bytes as a change record. Either
         * one throws on malformed input.
         */
        fun extractData(byteArray: ByteArray): ReadToolLockingConfigurationBleOperationResult {
            val accessResponse = SignedContent.parseFrom(byteArray)

            // The same content bytes are both parsed here and kept below as a UTF-8 string with
            // their signature.
            val modelChangeRecord = ModelChangeRecord.parseFrom(accessResponse.content)

            val result = ReadToolLockingConfigurationBleOperationResult(
                bleToolLockingConfiguration = BleToolLockingConfiguration(
                    content = accessResponse.content.toStringUtf8(),
                    signature = Signature(accessResponse.signature.content.toStringUtf8()),
                    signatureMeta = SignatureMeta(
                        KeyLevel.values()[modelChangeRecord.signatureMeta.keyLevel.ordinal],
                        modelChangeRecord.signatureMeta.signer.toStringUtf8()
                    ),
                    changeId = modelChangeRecord.changeId.toUInt(),
                    immediateModel = LockModel.ImmediateLockModel(modelChangeRecord.immediateModel.locked),
                    usageTimeModel = LockModel.UsageTimeLockModel(
                        locked = modelChangeRecord.usageTimeModel.locked,
                        value1 = modelChangeRecord.usageTimeModel.value1.toUInt(),
                        value2 = modelChangeRecord.usageTimeModel.value2.toUInt(),
                        value3 = modelChangeRecord.usageTimeModel.value3.toUInt(),
                        value4 = modelChangeRecord.usageTimeModel.value4.toUInt(),
                        value5 = modelChangeRecord.usageTimeModel.value5.toUInt(),
                        value6 = modelChangeRecord.usageTimeModel.value6.toUInt()
                    ),
                    operationsModel = LockModel.OperationsLockModel(
                        locked = modelChangeRecord.operationsModel.locked,
                        value1 = modelChangeRecord.operationsModel.value1.toUInt(),
                        value2 = modelChangeRecord.operationsModel.value2.toUInt(),
                        value3 = modelChangeRecord.operationsModel.value3.toUInt(),
                        value4 = modelChangeRecord.operationsModel.value4.toUInt(),
                        value5 = modelChangeRecord.operationsModel.value5.toUInt(),
                        value6 = modelChangeRecord.operationsModel.value6.toUInt()
                    ),
                    absoluteTime = LockModel.AbsoluteTimeLockModel(
                        locked = modelChangeRecord.absoluteTimeModel.locked,
                        value1 = modelChangeRecord.absoluteTimeModel.value1.toUInt(),
                        value2 = modelChangeRecord.absoluteTimeModel.value2.toUInt(),
                        value3 = modelChangeRecord.absoluteTimeModel.value3.toUInt(),
                        value4 = modelChangeRecord.absoluteTimeModel.value4.toUInt(),
                        value5 = modelChangeRecord.absoluteTimeModel.value5.toUInt()
                    )
                )
            )

            return result
        }
    }

}
