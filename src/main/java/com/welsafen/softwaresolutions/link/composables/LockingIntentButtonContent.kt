/*
 * Captures the arguments of a LockingIntentButton call in an object that is a composable lambda,
 * so the button can be passed around and composed later.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

class LockingIntentButtonContent(
    private val toolLockingWidgetFragmentViewModel: ToolLockingWidgetFragmentViewModel,
    private val modifier: Modifier,
    private val text: String,
    private val type: LockingIntentButtonType,
    private val isSelected: Boolean
) : @Composable () -> Unit {

    /**
 * Composes the call again with the captured arguments.
 */
    @Composable
    override fun invoke() {

        // All five values are fixed at construction, so showing a changed selection or text needs
        // a new instance.
        LockingIntentButton(
            toolLockingWidgetFragmentViewModel = toolLockingWidgetFragmentViewModel,
            modifier = modifier,
            text = text,
            type = type,
            isSelected = isSelected
        )


    }
}
