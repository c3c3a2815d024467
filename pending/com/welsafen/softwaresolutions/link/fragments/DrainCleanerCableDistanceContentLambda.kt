package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.welsafen.softwaresolutions.link.composables.drainCleanerCableDistance

/**
 * Content for the cable distance screen, with clicks sent to the given listener.
 */
internal class DrainCleanerCableDistanceContentLambda(
    private val fragment: DrainCleanerCableDistanceFragment,
    private val onClickListenerInterface: DrainCleanerCableDistance,
) {

    @Composable
    operator fun invoke() {
        // Each new item list from the state holder makes this content recompose.
        val itemListState = fragment.viewModel.stateHolder.collectAsState()
        drainCleanerCableDistance(itemListState.value, fragment.loadingState.value, onClickListenerInterface)
    }
}
