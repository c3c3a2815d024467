/*
 * Holds lock settings as optional values, each paired with a flag that marks whether the value was
 * set, so that a partial change can be merged into a full record. Each subclass's update copies
 * from another instance of the same subclass only the values whose flag is set. An unflagged value
 * is left alone, and a flagged null overwrites with null. The input's flags are read but never
 * copied, so the receiver's own flags keep whatever they held before the merge.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

sealed class LockModel {
    /**
     * This function is used to update this object from another instance. It will overwrite fields in this object
     * if they are marked as updated in the other object.
     */
    abstract fun update(lockModel: LockModel)

    /**
     * Every field except enabled is a UInt, so a field can hold neither a negative count nor a
     * negative limit. Because this is a data class, equals and hashCode compare the updated flags
     * as well as the values.
     */
    data class UsageTimeLockModel(
        var enabled: Boolean? = null,
        var isEnabledUpdated: Boolean = false,

        var usageCounter: UInt? = null,
        var isUsageCounterUpdated : Boolean = false,
        var usageLimit: UInt? = null,
        var isUsageLimitUpdated: Boolean = false,
        var usageLowThreshold : UInt? = null,
        var isUsageLowThresholdUpdated : Boolean = false,

        var boostCounter : UInt? = null,
        var isBoostCounterUpdated : Boolean = false,
        var boostAmount : UInt? = null,
        var isBoostAmountUpdated : Boolean = false,
        var boostLimit : UInt? = null,
        var isBoostLimitUpdated : Boolean = false,

        ) : LockModel() {
        override fun update(lockModel: LockModel) {
            // The unchecked cast throws ClassCastException if a different LockModel subclass is
            // passed in. The sealed hierarchy does not stop that at compile time, because the
            // parameter type is the base class.
            val input = lockModel as UsageTimeLockModel
            if (input.isEnabledUpdated) {
                enabled = input.enabled
            }
            if (input.isUsageCounterUpdated) {
                usageCounter = input.usageCounter
            }
            // For example, if this object has usageLimit 100 and the input has usageLimit 50 with
            // isUsageLimitUpdated false, the limit stays 100. If the flag is true and the input
            // value is null, the limit becomes null.
            if (input.isUsageLimitUpdated) {
                usageLimit = input.usageLimit
            }
            if (input.isUsageLowThresholdUpdated) {
                usageLowThreshold = input.usageLowThreshold
            }
            if (input.isBoostCounterUpdated) {
                boostCounter = input.boostCounter
            }
            if (input.isBoostAmountUpdated) {
                boostAmount = input.boostAmount
            }
            if (input.isBoostLimitUpdated) {
                boostLimit = input.boostLimit
            }
        }
    }

    /**
     * This variant has the same fields as UsageTimeLockModel but no usageCounter, so an update
     * never touches a usage count here.
     */
    data class AbsoluteTimeLockModel(
        var enabled: Boolean? = null,
        var isEnabledUpdated: Boolean = false,

        var usageLimit: UInt? = null,
        var isUsageLimitUpdated: Boolean = false,
        var usageLowThreshold : UInt? = null,
        var isUsageLowThresholdUpdated : Boolean = false,

        var boostCounter : UInt? = null,
        var isBoostCounterUpdated : Boolean = false,
        var boostAmount : UInt? = null,
        var isBoostAmountUpdated : Boolean = false,
        var boostLimit : UInt? = null,
        var isBoostLimitUpdated : Boolean = false
    ) : LockModel() {
        override fun update(lockModel: LockModel) {
            // Passing a UsageTimeLockModel or an OperationsLockModel fails this cast, even though
            // their fields overlap with this class.
            val input = lockModel as AbsoluteTimeLockModel
            if (input.isEnabledUpdated) {
                enabled = input.enabled
            }
            if (input.isUsageLimitUpdated) {
                usageLimit = input.usageLimit
            }
            if (input.isUsageLowThresholdUpdated) {
                usageLowThreshold = input.usageLowThreshold
            }
            if (input.isBoostCounterUpdated) {
                boostCounter = input.boostCounter
            }
            if (input.isBoostAmountUpdated) {
                boostAmount = input.boostAmount
            }
            if (input.isBoostLimitUpdated) {
                boostLimit = input.boostLimit
            }
        }
    }

    /**
     * The fields and merge rules are the same as in UsageTimeLockModel. The separate subclass lets
     * callers tell the two lock kinds apart by type when they branch on the sealed hierarchy.
     */
    data class OperationsLockModel(
        var enabled: Boolean? = null,
        var isEnabledUpdated: Boolean = false,

        var usageCounter: UInt? = null,
        var isUsageCounterUpdated: Boolean = false,
        var usageLimit: UInt? = null,
        var isUsageLimitUpdated: Boolean = false,
        var usageLowThreshold: UInt? = null,
        var isUsageLowThresholdUpdated: Boolean = false,

        var boostCounter: UInt? = null,
        var isBoostCounterUpdated: Boolean = false,
        var boostAmount: UInt? = null,
        var isBoostAmountUpdated: Boolean = false,
        var boostLimit: UInt? = null,
        var isBoostLimitUpdated: Boolean = false,

        ) : LockModel() {
        override fun update(lockModel: LockModel) {
            val input = lockModel as OperationsLockModel
            if (input.isEnabledUpdated) {
                enabled = input.enabled
            }
            if (input.isUsageCounterUpdated) {
                usageCounter = input.usageCounter
            }
            if (input.isUsageLimitUpdated) {
                usageLimit = input.usageLimit
            }
            if (input.isUsageLowThresholdUpdated) {
                usageLowThreshold = input.usageLowThreshold
            }
            if (input.isBoostCounterUpdated) {
                boostCounter = input.boostCounter
            }
            if (input.isBoostAmountUpdated) {
                boostAmount = input.boostAmount
            }
            if (input.isBoostLimitUpdated) {
                boostLimit = input.boostLimit
            }
        }
    }

    data class ImmediateLockModel(
        var enabled: Boolean? = null,
        var isEnabledUpdated: Boolean = false,
        ) : LockModel() {

        override fun update(lockModel: LockModel) {
            // Only the enabled state can be merged here. Any other subclass given as input makes
            // the cast throw before anything is assigned.
            val input = lockModel as ImmediateLockModel
            if (input.isEnabledUpdated) {
                enabled = input.enabled
            }
        }
    }
}
