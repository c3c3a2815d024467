/*
 * Carries the outcome of reading a tool's locking configuration over BLE: either a throwable,
 * which is handed to BleOperationResult, or a BleToolLockingConfiguration, or neither. The
 * configuration is kept in a mutable property, and toString turns it into one flat line for
 * logging.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class ReadToolLockingConfigurationBleOperationResult(
    throwable: Throwable? = null,
    bleToolLockingConfiguration: BleToolLockingConfiguration? = null
) : BleOperationResult(throwable = throwable) {

    /**
     * Starts from the constructor argument but can be replaced after construction, so toString
     * shows whatever value is held when it is called.
     */
    var bleToolLockingConfiguration: BleToolLockingConfiguration? = bleToolLockingConfiguration

    override fun toString(): String {
        // run makes the configuration the receiver, so names like changeId and content are its
        // members. Every nested part must be non-null: signatureMeta with its keyLevel, each of
        // the four lock models, and signature. Only a missing configuration as a whole gives the
        // literal text "null".
        return bleToolLockingConfiguration?.run {
            "signatureMeta(keyLevel = ${signatureMeta!!.keyLevel!!.value}, nonce = ${signatureMeta!!.nonce}), " +
                    "changeId = ${changeId}, " +
                    "immediateLockModel(enabled = ${immediateLockModel!!.enabled})," +
                    " usageTimeLockModel(enabled = ${usageTimeLockModel!!.enabled}, usageCounter = ${usageTimeLockModel!!.usageCounter}, usageLimit = ${usageTimeLockModel!!.usageLimit}, usageLowThreshold = ${usageTimeLockModel!!.usageLowThreshold}, boostCounter = ${usageTimeLockModel!!.boostCounter}, boostAmount = ${usageTimeLockModel!!.boostAmount}, boostLimit = ${usageTimeLockModel!!.boostLimit})," +
                    " operationsLockModel(enabled = ${operationsLockModel!!.enabled}, usageCounter = ${operationsLockModel!!.usageCounter}, usageLimit = ${operationsLockModel!!.usageLimit}, usageLowThreshold = ${operationsLockModel!!.usageLowThreshold}, boostCounter = ${operationsLockModel!!.boostCounter}, boostAmount = ${operationsLockModel!!.boostAmount}, boostLimit = ${operationsLockModel!!.boostLimit})," +
                    " absoluteTimeLockModel(enabled = ${absoluteTimeLockModel!!.enabled}, usageLimit = ${absoluteTimeLockModel!!.usageLimit}, usageLowThreshold = ${absoluteTimeLockModel!!.usageLowThreshold}, boostCounter = ${absoluteTimeLockModel!!.boostCounter}, boostAmount = ${absoluteTimeLockModel!!.boostAmount}, boostLimit = ${absoluteTimeLockModel!!.boostLimit})," +
                    " signedMessage(content = ${content}, signature = ${signature!!.value})"
        }
            ?: "null"
    }
}
