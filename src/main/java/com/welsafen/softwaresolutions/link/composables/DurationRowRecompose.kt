/*
 * Composable lambda that composes DurationRow with the captured view model, label width state and
 * required width. The width state is shared as an object, so its current value is what gets read.
 * requiredWidth is fixed for each instance.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel
import androidx.compose.ui.unit.Dp

internal class DurationRowRecompose(
    private val viewModel: ToolLockingWidgetFragmentViewModel,
    private val labelWidth: MutableState<Int>,
    private val requiredWidth: Dp,
    private val changed: Int
) : @Composable () -> Unit {
    /**
 * Composes the call again with the captured arguments.
 */
    @Composable
    override fun invoke() {
        DurationRow(
            viewModel,
            labelWidth,
            requiredWidth
        )
    }
}
