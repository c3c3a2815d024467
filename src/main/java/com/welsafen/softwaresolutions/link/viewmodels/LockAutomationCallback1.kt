/*
 * Handles the four-flag result of saving lock automation. It logs the save click as failed,
 * records both automation toggles, and maps the flags onto the error fields. It then forwards the
 * success flag to the status update.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import kotlin.jvm.internal.Lambda

internal class LockAutomationCallback1(
    private val viewModel: ToolLockingWidgetFragmentViewModel,
    private val operationsLockModelEnabled: Boolean,
    private val absoluteTimeLockModelEnabled: Boolean
) : Lambda<Unit>(4), Function4<Boolean, Boolean, Boolean, Boolean, Unit> {
    override operator fun invoke(controlOnOffState: Boolean, motorOnOffState: Boolean, success: Boolean, error: Boolean) {
        // errorNoConnection is the negation of success, errorServerResponse takes motorOnOffState,
        // and controlOnOffState is ignored.
        viewModel.logToolEvent(
            "Lock Automation Pop-Up",
            "Save Lock Automation",
            "Save-Click",
            hasResult = true,
            result = false,
            hasErrorResult = true,
            errorNoConnection = !success,
            errorServerResponse = motorOnOffState,
            errorBLE = error,
            hasAutomateLock = true,
            automateLockOperations = operationsLockModelEnabled,
            automateLockTime = absoluteTimeLockModelEnabled
        )
        viewModel.onStatusChanged(success, false)
    }
}
