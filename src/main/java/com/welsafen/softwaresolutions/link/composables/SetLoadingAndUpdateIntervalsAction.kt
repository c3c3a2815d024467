/*
 * Save action: marks the view model as loading, then submits the duration seconds and the
 * operations value held in status to onLockAutomationSettingsChanged. Both values are read at
 * click time, so the latest edits are included.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.State
import com.welsafen.softwaresolutions.link.model.ToolLockingWidgetStatus
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

internal class SetLoadingAndUpdateIntervalsAction(
    private val viewModel: ToolLockingWidgetFragmentViewModel,
    private val status: State<ToolLockingWidgetStatus>
) : () -> Unit {
    override fun invoke() {
        viewModel.setLoading(true)
        viewModel.onLockAutomationSettingsChanged(
            status.value.getAbsoluteTimeAutoIncrementIntervalSeconds(),
            status.value.getOperationsAutoRefreshMaxInterval()
        )
    }
}
