package com.welsafen.softwaresolutions.link.composables

import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetViewModel

/**
 * Only calls setBackupEnabled(false). DismissDialogAction and CloseHeaderAction do exactly the
 * same.
 */
internal class DisableBackupAction(private val viewModel: ToolLockingWidgetViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.setBackupEnabled(false)
    }
}
