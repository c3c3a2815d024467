/*
 * Handles the one-flag result of saving lock automation. A success is logged together with both
 * automation toggles. Then loading is cleared, the backup option is set, and the lock status is
 * refreshed.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import kotlin.jvm.internal.Lambda

internal class LockAutomationCallback2(
    private val viewModel: ToolLockingWidgetFragmentViewModel,
    private val operationsLockModelEnabled: Boolean,
    private val absoluteTimeLockModelEnabled: Boolean
) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override operator fun invoke(success: Boolean) {
        if (success) {
            viewModel.logToolEvent(
                "Lock Automation Pop-Up",
                "Save Lock Automation",
                "Save-Click",
                hasResult = true,
                result = true,
                hasErrorResult = true,
                hasAutomateLock = true,
                automateLockOperations = operationsLockModelEnabled,
                automateLockTime = absoluteTimeLockModelEnabled
            )
        }
        viewModel.setLoading(false)
        // Inverted flag: a successful save turns backup off, a failed one turns it on.
        viewModel.setBackupEnabled(!success)
        viewModel.refreshLockStatus()
    }
}
