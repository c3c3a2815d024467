/*
 * Clears the operations field: sends 0 to the view model and empties the shared text. This is the
 * same 0 that OperationsCountChangedAction sends for empty input.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.MutableState
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

internal class OperationsClearAction(
    private val viewModel: ToolLockingWidgetFragmentViewModel,
    private val operationsText: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        viewModel.updateOperationsAutoRefreshMaxInterval(0L)
        operationsText.value = ""
    }
}
