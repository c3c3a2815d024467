/*
 * Renders the drain cleaner cable distance screen. It collects the view model's tool flow as
 * Compose state and passes a copy of the current items, the fragment's loading value and the click
 * delegate to the screen composable.
 */
package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.welsafen.softwaresolutions.link.composables.DrainCleanerCableDistanceComposable

internal class DrainCleanerCableDistanceContentLambda(
    private val fragment: DrainCleanerCableDistanceFragment,
    private val onClickListenerInterface: DelegateHolder,
) {

    @Composable
    operator fun invoke() {
        val itemListState = fragment.mViewModel.getToolFlow().collectAsState()
        // The items are copied into a new ArrayList on each recomposition. The cast throws
        // ClassCastException if the holder is not a FragmentMarker5.
        DrainCleanerCableDistanceComposable(ArrayList(itemListState.value), fragment.loadingState.value, onClickListenerInterface as FragmentMarker5)
    }
}
