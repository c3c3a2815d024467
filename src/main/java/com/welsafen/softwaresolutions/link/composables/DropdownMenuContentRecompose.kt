/*
 * Composable lambda that composes DropdownMenuContent again with the status, expanded state and
 * callbacks it captured. The status is a plain ToolLockingWidgetStatus, not a State, so each
 * instance keeps the value it was built with, and newer status data needs a new instance.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.welsafen.softwaresolutions.link.model.ToolLockingWidgetStatus

internal class DropdownMenuContentRecompose(
    private val status: ToolLockingWidgetStatus,
    private val expandedState: State<Boolean>,
    private val onCollapse: () -> Unit,
    private val onItemSelected: (Long) -> Unit,
    private val changed: Int
) : @Composable () -> Unit {
    /**
 * Composes the call again with the captured arguments.
 */
    @Composable
    override fun invoke() {
        DropdownMenuContent(
            status,
            expandedState,
            onCollapse,
            onItemSelected
        )
    }
}
