/*
 * Click action for the dialog header's close control; invoking it only calls
 * setBackupEnabled(false) on the view model.
 */
package com.welsafen.softwaresolutions.link.composables

import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

internal class CloseHeaderAction(private val viewModel: ToolLockingWidgetFragmentViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.setBackupEnabled(false)
    }
}
