/*
 * Captures a status snapshot, the view model and a modifier for a LockingIntentController call in
 * a composable lambda object.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.welsafen.softwaresolutions.link.model.ToolLockingWidgetStatus
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

class LockingIntentControllerContent(
    private val toolLockingWidgetStatus: ToolLockingWidgetStatus,
    private val toolLockingWidgetFragmentViewModel: ToolLockingWidgetFragmentViewModel,
    private val modifier: Modifier
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The status is the value given at construction, so this object does not follow later
        // status changes by itself.
        LockingIntentController(
            toolLockingWidgetStatus = toolLockingWidgetStatus,
            toolLockingWidgetFragmentViewModel = toolLockingWidgetFragmentViewModel,
            modifier = modifier
        )
    }

}
