/*
 * Holds the display state of a tool locking widget: per-method enabled flags and lock statuses,
 * sync and pending-configuration flags, dialog flags and an error message. Two interval settings,
 * the operations auto-refresh max interval and the absolute-time auto-increment interval, each
 * pair a stored value with a pending edit. createBackup seeds the pending edits from the stored
 * values, the update methods overwrite them, the getters read them, canUndo compares them with the
 * stored values, and destroyBackup clears them. Whether the widget shows comes from which lock
 * statuses differ from STATUS_DEFAULT.
 */
package com.welsafen.softwaresolutions.link.model

import com.welsafen.softwaresolutions.link.model.genericTool.LockStatus

/**
 * As a data class, equals and copy cover every constructor property, private ones included, so a
 * change to forceUpdateTrigger alone makes an instance unequal to the one before it.
 */
data class ToolLockingWidgetStatus(

    var operationsLabelString: String = "",
    var isToolSynced: Boolean = false,


    var isImmediateLockMethodEnabled: Boolean = false,


    var immediateLockStatus: LockStatus = LockStatus.STATUS_DEFAULT,



    var isOperationsLockMethodEnabled: Boolean = false,
    var operationsLockStatus: LockStatus = LockStatus.STATUS_DEFAULT,



    var isAbsoluteTimeLockMethodEnabled: Boolean = false,
    var absoluteTimeLockStatus: LockStatus = LockStatus.STATUS_DEFAULT,



    var absoluteTimeAutoIncrementEnabled: Boolean = false,
    private var absoluteTimeAutoIncrementIntervalSeconds: Long? = null,
    // Pending edit of the interval; null when no edit is in progress
    private var absoluteTimeAutoIncrementIntervalSecondsTemp: Long? = null,
    val absoluteTimeAutoIncrementIntervalSecondsOptionsList: List<Long> = mutableListOf(),



    var operationsAutoRefreshEnabled: Boolean = false,
    private var operationsAutoRefreshMaxInterval: Long? = null,
    // Pending edit of the max interval; null when no edit is in progress
    private var operationsAutoRefreshMaxIntervalTemp: Long? = null,




    var isToolLockConfigurationPending: Boolean = false,
    var latestLockingConfigurationDeliveryDate: String? = null,



    var shouldDisplayPleaseWaitProgressDialog: Boolean = false,
    var shouldDisplayLockAutomationDialog: Boolean = false,
    var errorMessage: String? = null,


    var forceUpdateTrigger: Int = 0,
    // The tool's clock in epoch milliseconds; null until the tool reports it, shown as undefined
    var deviceTimeLong: Long? = null,
) {
    fun updateOperationsAutoRefreshMaxIntervalNewValue(newValue: Long) {
        operationsAutoRefreshMaxIntervalTemp = newValue
    }

    /**
     * Unlike the operations setter, this accepts null, which makes the getter fall back to the
     * stored interval rather than report null.
     */
    fun updateAbsoluteTimeAutoIncrementIntervalSecondsNewValue(newValue: Long?) {
        absoluteTimeAutoIncrementIntervalSecondsTemp = newValue
    }

    // With useTemp, a pending edit takes precedence over the stored value
    fun getOperationsAutoRefreshMaxInterval(useTemp: Boolean = true): Long? {
        return if (useTemp) {
            operationsAutoRefreshMaxIntervalTemp ?: operationsAutoRefreshMaxInterval
        } else {
            operationsAutoRefreshMaxInterval
        }
    }

    // With useTemp, a pending edit takes precedence over the stored value
    fun getAbsoluteTimeAutoIncrementIntervalSeconds(useTemp: Boolean = true): Long? {
        return if (useTemp) {
            // Example: with 60 stored and no edit this gives 60; after an update to 120 it gives
            // 120, while useTemp = false still gives 60.
            absoluteTimeAutoIncrementIntervalSecondsTemp ?: absoluteTimeAutoIncrementIntervalSeconds
        } else {
            absoluteTimeAutoIncrementIntervalSeconds
        }
    }

    /**
     * Call before editing, so the pending values start equal to the stored ones and canUndo starts
     * false.
     */
    fun createBackup() {
        operationsAutoRefreshMaxIntervalTemp = operationsAutoRefreshMaxInterval
        absoluteTimeAutoIncrementIntervalSecondsTemp = absoluteTimeAutoIncrementIntervalSeconds
    }

    fun destroyBackup() {
        operationsAutoRefreshMaxIntervalTemp = null
        absoluteTimeAutoIncrementIntervalSecondsTemp = null
    }

    fun hasAutomaticLockingMechanism(): Boolean {
        // True when either automatic method reports a status other than STATUS_DEFAULT, whatever
        // its enabled flag says.
        return (operationsLockStatus != LockStatus.STATUS_DEFAULT)
                || (absoluteTimeLockStatus != LockStatus.STATUS_DEFAULT)
    }

    fun hasImmediateLockModel(): Boolean {
        return immediateLockStatus != LockStatus.STATUS_DEFAULT
    }

    fun shouldDisplay(): Boolean {
        return hasImmediateLockModel() || hasAutomaticLockingMechanism()
    }

    /**
     * Plain inequality: with 60 stored and 60 pending this is false, and an update to 120 on
     * either interval makes it true.
     */
    fun canUndo(): Boolean {
        return operationsAutoRefreshMaxIntervalTemp != operationsAutoRefreshMaxInterval
                || absoluteTimeAutoIncrementIntervalSecondsTemp != absoluteTimeAutoIncrementIntervalSeconds
    }

    /**
     * Reads the enabled flags, not the statuses, so it can differ from
     * hasAutomaticLockingMechanism.
     */
    val isLockingAutomationActive: Boolean
        get() = isOperationsLockMethodEnabled || isAbsoluteTimeLockMethodEnabled
}
