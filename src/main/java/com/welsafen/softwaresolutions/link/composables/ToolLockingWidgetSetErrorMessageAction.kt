/*
 * Action lambda that clears the view model's error message by setting it to null when invoked.
 */
package com.welsafen.softwaresolutions.link.composables

import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

class ToolLockingWidgetSetErrorMessageAction(private val toolLockingWidgetFragmentViewModel: ToolLockingWidgetFragmentViewModel) : () -> Unit {
    override fun invoke() {
        toolLockingWidgetFragmentViewModel.setErrorMessage(null)
    }


}
