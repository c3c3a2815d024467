/*
 * Wraps lockAutomationSetupDialogBody as a composable lambda that can be stored and invoked later.
 * It always composes the body against the single view model it captured when it was constructed.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

internal class DialogBodyRecomposeAction(
    private val viewModel: ToolLockingWidgetFragmentViewModel,
    private val changed: Int
) : @Composable () -> Unit {
    /**
 * Composes the call again with the captured arguments.
 */
    @Composable
    override fun invoke() {
        lockAutomationSetupDialogBody(viewModel)
    }
}
