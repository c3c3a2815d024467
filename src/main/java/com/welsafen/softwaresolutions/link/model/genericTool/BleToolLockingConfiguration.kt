/*
 * Holds a tool's locking configuration as a signed message and turns its set fields into a
 * Base64-encoded ModelChangeRecord protobuf, or merges in changes from another instance. Each
 * field has an "Updated" flag beside it, and update reads those flags on the incoming object to
 * decide what to copy. The encoder ignores the flags and uses only nullness: any non-null lock
 * model or value is written. Only the nonce of signatureMeta is encoded; content and signature are
 * not.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.util.Base64
import app.protocol.BoostPolicy
import app.protocol.EnabledMessage
import app.protocol.KeyInfo
import app.protocol.ModelChangeRecord
import app.protocol.UsageQuota as OperationsModel
import app.protocol.UsageQuota
import com.google.protobuf.ByteString

class BleToolLockingConfiguration(
        content: String? = null,
        var isContentUpdated: Boolean = false,
        signature: Signature? = null,
        var isSignatureUpdated: Boolean = false,
        var signatureMeta: SignatureMeta? = null,
        var isSignatureMetaUpdated: Boolean = false,
        var changeId: UInt? = null,
        var isChangeIdUpdated: Boolean = false,
        var immediateLockModel: LockModel.ImmediateLockModel? = null,
        var isImmediateLockModelUpdated: Boolean = false,
        var usageTimeLockModel: LockModel.UsageTimeLockModel? = null,
        var isUsageTimeLockModelUpdated: Boolean = false,
        var operationsLockModel: LockModel.OperationsLockModel? = null,
        var isOperationsLockModelUpdated: Boolean = false,
        var absoluteTimeLockModel: LockModel.AbsoluteTimeLockModel? = null,
        var isAbsoluteTimeLockModelUpdated: Boolean = false
) : SignedMessage(content, signature) {

    /**
     * Builds the record from non-null fields only, so a null field leaves the proto field unset
     * rather than zeroed. Each UInt goes through toInt, which keeps the bit pattern, so values
     * above Int.MAX_VALUE come out negative; for example 4294967295u becomes -1.
     */
    fun fromProtoToStringBase64(): String {
        val modelChangeRecordBuilder = ModelChangeRecord.newBuilder()
        // A signatureMeta whose nonce is null adds nothing to the record.
        signatureMeta?.let {
            it.nonce?.let { nonce ->
                modelChangeRecordBuilder.setSignatureMeta(
                    KeyInfo.newBuilder()
                        .setNonce(ByteString.copyFrom(nonce.toByteArray()))
                        .build()
                )
            }
        }
        changeId?.let {
            modelChangeRecordBuilder.setChangeId(it.toInt())
        }
        // The immediate model is written only when its enabled value is non-null; it has no other
        // encoded field.
        immediateLockModel?.let {
            it.enabled?.let { isEnable ->
                modelChangeRecordBuilder.setImmediateModel(
                    EnabledMessage.newBuilder()
                        .setEnabled(isEnable)
                        .build()
                )
            }
        }
        // A non-null operations model is always attached, even when every inner value is null,
        // giving an empty sub-message.
        operationsLockModel?.let {
            // OperationsModel is an alias of UsageQuota, so the operations and usage-time models
            // share one proto type and the same seven fields.
            val operationsModelBuilder = OperationsModel.newBuilder()
            it.enabled?.let { isEnable ->
                operationsModelBuilder.setEnabled(isEnable)
            }
            it.usageCounter?.let { usageCounter ->
                operationsModelBuilder.setUsageCounter(usageCounter.toInt())
            }
            it.usageLimit?.let { usageLimit ->
                operationsModelBuilder.setUsageLimit(usageLimit.toInt())
            }
            it.usageLowThreshold?.let { usageLowThreshold ->
                operationsModelBuilder.setUsageLowThreshold(usageLowThreshold.toInt())
            }
            it.boostCounter?.let { boostCounter ->
                operationsModelBuilder.setBoostCounter(boostCounter.toInt())
            }
            it.boostLimit?.let { boostLimit ->
                operationsModelBuilder.setBoostLimit(boostLimit.toInt())
            }
            it.boostAmount?.let { boostAmount ->
                operationsModelBuilder.setBoostAmount(boostAmount.toInt())
            }
            modelChangeRecordBuilder.setOperationsModel(operationsModelBuilder.build())
        }
        usageTimeLockModel?.let {
            val usageTimeModelBuilder = UsageQuota.newBuilder()
            it.enabled?.let { isEnable ->
                usageTimeModelBuilder.setEnabled(isEnable)
            }
            it.usageCounter?.let { usageCounter ->
                usageTimeModelBuilder.setUsageCounter(usageCounter.toInt())
            }
            it.usageLimit?.let { usageLimit ->
                usageTimeModelBuilder.setUsageLimit(usageLimit.toInt())
            }
            it.usageLowThreshold?.let { usageLowThreshold ->
                usageTimeModelBuilder.setUsageLowThreshold(usageLowThreshold.toInt())
            }
            it.boostCounter?.let { boostCounter ->
                usageTimeModelBuilder.setBoostCounter(boostCounter.toInt())
            }
            it.boostLimit?.let { boostLimit ->
                usageTimeModelBuilder.setBoostLimit(boostLimit.toInt())
            }
            it.boostAmount?.let { boostAmount ->
                usageTimeModelBuilder.setBoostAmount(boostAmount.toInt())
            }
            modelChangeRecordBuilder.setUsageTimeModel(usageTimeModelBuilder.build())
        }
        // The absolute-time model uses BoostPolicy and writes six fields, with no usageCounter.
        absoluteTimeLockModel?.let {
            val absoluteTimeModelBuilder = BoostPolicy.newBuilder()
            it.enabled?.let { isEnable ->
                absoluteTimeModelBuilder.setEnabled(isEnable)
            }
            it.usageLimit?.let { usageLimit ->
                absoluteTimeModelBuilder.setUsageLimit(usageLimit.toInt())
            }
            it.usageLowThreshold?.let { usageLowThreshold ->
                absoluteTimeModelBuilder.setUsageLowThreshold(usageLowThreshold.toInt())
            }
            it.boostCounter?.let { boostCounter ->
                absoluteTimeModelBuilder.setBoostCounter(boostCounter.toInt())
            }
            it.boostLimit?.let { boostLimit ->
                absoluteTimeModelBuilder.setBoostLimit(boostLimit.toInt())
            }
            it.boostAmount?.let { boostAmount ->
                absoluteTimeModelBuilder.setBoostAmount(boostAmount.toInt())
            }
            modelChangeRecordBuilder.setAbsoluteTimeModel(absoluteTimeModelBuilder.build())
        }
        val modelChangeRecordProto = modelChangeRecordBuilder.build()
        // NO_WRAP keeps the Base64 output on a single line with no line breaks.
        return Base64.encodeToString(modelChangeRecordProto.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * Merges changes from another configuration; a null argument does nothing. Nested objects are
     * updated in place through their own update methods and are never replaced. If this instance's
     * signature, signatureMeta or lock model is null, the incoming value for it is dropped.
     */
    fun update(configuration: BleToolLockingConfiguration?) {
        configuration?.let {
            // Content is copied as a reference, and when flagged it may be set to null.
            if (configuration.isContentUpdated) {
                content = it.content
            }
            if (configuration.isSignatureUpdated) {
                it.signature?.let { uSignature ->
                    signature?.update(uSignature)
                }
            }
            // The flag check reads the argument (it) rather than this instance, as do all later
            // checks.
            if (it.isSignatureMetaUpdated) {
                it.signatureMeta?.let { uSignatureMeta ->
                    signatureMeta?.update(uSignatureMeta)
                }
            }
            // A flagged null changeId clears the current value.
            if (it.isChangeIdUpdated) {
                changeId = it.changeId
            }
            // Each lock-model flag is overwritten with the incoming flag, so after update these
            // four flags mirror the argument. The content, signature, signatureMeta and changeId
            // flags are left unchanged.
            isImmediateLockModelUpdated = it.isImmediateLockModelUpdated
            if (it.isImmediateLockModelUpdated) {
                it.immediateLockModel?.let { uImmediateLockModel ->
                    immediateLockModel?.update(uImmediateLockModel)
                }
            }
            // Same pattern as the immediate model: the flag is copied first, then the nested
            // update runs only when the flag is set and both models are non-null.
            isUsageTimeLockModelUpdated = it.isUsageTimeLockModelUpdated
            if (it.isUsageTimeLockModelUpdated) {
                it.usageTimeLockModel?.let { uUsageLockModel ->
                    usageTimeLockModel?.update(uUsageLockModel)
                }
            }
            isOperationsLockModelUpdated = it.isOperationsLockModelUpdated
            if (it.isOperationsLockModelUpdated) {
                it.operationsLockModel?.let { uOperationsLockModel ->
                    operationsLockModel?.update(uOperationsLockModel)
                }
            }
            // The absolute-time model follows the same rule, so a false incoming flag clears this
            // instance's flag without touching its model.
            isAbsoluteTimeLockModelUpdated = it.isAbsoluteTimeLockModelUpdated
            if (it.isAbsoluteTimeLockModelUpdated) {
                it.absoluteTimeLockModel?.let { uAbsoluteTimeLockModel ->
                    absoluteTimeLockModel?.update(uAbsoluteTimeLockModel)
                }
            }
        }
    }

}
