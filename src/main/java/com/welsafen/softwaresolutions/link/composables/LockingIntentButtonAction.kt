/*
 * Turns a button type into a view-model call when invoked: Lock requests an instant lock status of
 * true, Unlock requests false, Automatic enables backup, and any other type does nothing.
 */
package com.welsafen.softwaresolutions.link.composables

import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

class LockingIntentButtonAction(
    private val type: LockingIntentButtonType,
    private val toolLockingWidgetFragmentViewModel: ToolLockingWidgetFragmentViewModel
) : () -> Unit {
    override fun invoke() {
        when (type) {
            LockingIntentButtonType.Lock -> {
                toolLockingWidgetFragmentViewModel.onInstantLockStatusChangeRequest(true)
            }
            LockingIntentButtonType.Unlock -> {
                toolLockingWidgetFragmentViewModel.onInstantLockStatusChangeRequest(false)
            }
            // Automatic does not request an instant status change; it only calls setBackupEnabled
            // with true.
            LockingIntentButtonType.Automatic -> {
                toolLockingWidgetFragmentViewModel.setBackupEnabled(true)
            }
            else -> {}
        }

    }

}
