/*
 * Dismiss callback for the dialog; invoking it only calls setBackupEnabled(false), the same call
 * as DisableBackupAction.
 */
package com.welsafen.softwaresolutions.link.composables

import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

internal class DismissDialogAction(private val viewModel: ToolLockingWidgetFragmentViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.setBackupEnabled(false)
    }
}
