package com.welsafen.softwaresolutions.link.composables

import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetViewModel

/**
 * Handed to DialogHeader. Like DismissDialogAction, it only calls setBackupEnabled(false).
 */
internal class CloseHeaderAction(private val viewModel: ToolLockingWidgetViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.setBackupEnabled(false)
    }
}
