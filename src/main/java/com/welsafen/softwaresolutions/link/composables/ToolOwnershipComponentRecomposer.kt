/*
 * Composable wrapper that, when invoked, calls ToolOwnershipComponentComposable with the view
 * model captured at construction. The whole ownership component can then be run again as a stored
 * composable function.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable

import com.welsafen.softwaresolutions.link.viewmodels.ConnectedToolViewModel

internal class ToolOwnershipComponentRecomposer(
    private val toolOwnershipFragmentViewModel: ConnectedToolViewModel,
    private val changed: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ToolOwnershipComponentComposable(
            toolOwnershipFragmentViewModel
        )
    }

}
