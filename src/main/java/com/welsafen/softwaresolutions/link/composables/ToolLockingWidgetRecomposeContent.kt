/*
 * Captures the view model and the permission click callback in a composable lambda object that
 * composes ToolLockingWidgetComposable with them each time it is invoked.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable
import com.welsafen.softwaresolutions.link.model.PermissionRequestType
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

class ToolLockingWidgetRecomposeContent(
    private val toolLockingWidgetFragmentViewModel: ToolLockingWidgetFragmentViewModel,
    private val onEnablePermissionClicked: (PermissionRequestType) -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        ToolLockingWidgetComposable(
            toolLockingWidgetFragmentViewModel = toolLockingWidgetFragmentViewModel,
            onEnablePermissionClicked = onEnablePermissionClicked
        )
    }



}
