/*
 * Draws the tool's parameter list from the view model's tool flow. The list recomposes whenever
 * the flow emits.
 */
package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.welsafen.softwaresolutions.link.composables.drawToolParameterList

internal class GenericToolParametersContentLambda(
    private val fragment: GenericToolParametersFragment,
) {

    @Composable
    operator fun invoke() {
        val toolParameters = fragment.mViewModel.toolFlow.collectAsState()
        // A fresh ArrayList copy of the current value is passed on each recomposition.
        drawToolParameterList(ArrayList(toolParameters.value))
    }
}
