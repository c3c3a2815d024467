/*
 * Handles the four-flag result of a lock or unlock request. It logs the click as a failed result,
 * maps the flags onto the error fields, and then passes the success flag to the view model's
 * status update.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import kotlin.jvm.internal.Lambda

internal class InstantLockRequestCallback1(
    private val viewModel: ToolLockingWidgetFragmentViewModel,
    private val isLocked: Boolean
) : Lambda<Unit>(4), Function4<Boolean, Boolean, Boolean, Boolean, Unit> {
    override operator fun invoke(controlOnOffState: Boolean, motorOnOffState: Boolean, success: Boolean, error: Boolean) {
        // The result is always false here; errorNoConnection is the negation of success, and
        // controlOnOffState is not used.
        viewModel.logToolEvent(
            "PDP",
            if (isLocked) "Lock Tool" else "Unlock Tool",
            if (isLocked) "LockTool-Click" else "UnlockTool-Click",
            hasResult = true,
            result = false,
            hasErrorResult = true,
            errorNoConnection = !success,
            errorServerResponse = motorOnOffState,
            errorBLE = error,
            hasAutomateLock = false
        )
        viewModel.onStatusChanged(success, false)
    }
}
