package com.welsafen.softwaresolutions.link.composables

import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetViewModel

class ToolLockingWidgetSetErrorMessageAction(private val toolLockingWidgetFragmentViewModel: ToolLockingWidgetViewModel) : () -> Unit {
    override fun invoke() {
        // Always passes null, so this action can never set a message.
        toolLockingWidgetFragmentViewModel.setErrorMessage(null)
    }


}
