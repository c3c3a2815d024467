/*
 * Draws the tool history screen from the view model's history flow, together with the fragment's
 * loading flag, the click listener and the current tool.
 */
package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.welsafen.softwaresolutions.link.composables.ToolHistoryComposable

internal class ToolHistoryFragmentContent(
    private val fragment: ToolHistoryFragment,
    private val onClickListener: ScreenBinder
) {
    @Composable
    operator fun invoke() {
        // A null history shows as an empty list.
        val history = fragment.mViewModel.historyFlow.collectAsState()
        // The loading flag and the current tool are read as plain values when composing, not
        // collected as flows.
        ToolHistoryComposable(history.value.orEmpty(), fragment.isLoading, onClickListener, fragment.mViewModel.currentTool)
    }
}
