/*
 * Handles the one-flag result of a lock or unlock request: only a success is logged, as a positive
 * click result.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import kotlin.jvm.internal.Lambda

internal class InstantLockRequestCallback2(
    private val viewModel: ToolLockingWidgetFragmentViewModel,
    private val isLocked: Boolean
) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override operator fun invoke(success: Boolean) {
        if (success) {
            viewModel.logToolEvent(
                "PDP",
                if (isLocked) "Lock Tool" else "Unlock Tool",
                if (isLocked) "LockTool-Click" else "UnlockTool-Click",
                hasResult = true,
                result = true,
                hasErrorResult = true,
                hasAutomateLock = false
            )
        }
        // Runs on success and on failure, so loading is cleared in both cases.
        viewModel.setLoading(false)
    }
}
