/*
 * Carries a decoded lock status, or the throwable of a failed read. Its toString flattens the
 * signature meta, the five lock statuses and the signed message into a single line.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

/**
 * The get lock status result
 *
 * @param[throwable] the throwable of the result on failure
 * @param[bleLockStatus] the ble lock status
 */
class ReadLockStatusBleOperationResult(
    throwable: Throwable? = null,
    bleLockStatus: BleLockStatus? = null
) : BleOperationResult(throwable) {
    var bleLockStatus: BleLockStatus? = null

    /**
     * Copies the constructor argument into the mutable property, so callers can replace it later.
     */
    init {
        this.bleLockStatus = bleLockStatus
    }

    /**
     * A null bleLockStatus makes let return null, so the result prints as "null".
     */
    override fun toString(): String {
        return bleLockStatus?.let {bleLockStatus ->
            val keyLevel = bleLockStatus.signatureMeta.keyLevel!!.value
            val nonce = bleLockStatus.signatureMeta.nonce
            val overallStatus = bleLockStatus.overallStatus.value
            val immediateLockStatus = bleLockStatus.immediateLockStatus.value
            val usageTimeLockStatus = bleLockStatus.usageTimeLockStatus.value
            val operationsLockStatus = bleLockStatus.operationsLockStatus.value
            val absoluteTimeLockStatus = bleLockStatus.absoluteTimeLockStatus.value
            val content = bleLockStatus.content
            val signature = bleLockStatus.signature!!.value

            "signatureMeta(" +
                    "keyLevel = $keyLevel, " +
                    "nonce = $nonce" +
                    "}), " +
                    "overallStatus = $overallStatus, ," +
                    " immediateLockStatus = $immediateLockStatus, " +
                    "usageTimeLockStatus = $usageTimeLockStatus, " +
                    "operationsLockStatus = $operationsLockStatus, " +
                    "absoluteTimeLockStatus = $absoluteTimeLockStatus, " +
                    "signedMessage(" +
                    "content = $content, " +
                    "signature = $signature" +
                    ")"
        }.toString()
    }
}
