/*
 * Callback that turns backup off in the view model; its body is the same single call that
 * CloseHeaderAction makes.
 */
package com.welsafen.softwaresolutions.link.composables

import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

internal class DisableBackupAction(private val viewModel: ToolLockingWidgetFragmentViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.setBackupEnabled(false)
    }
}
