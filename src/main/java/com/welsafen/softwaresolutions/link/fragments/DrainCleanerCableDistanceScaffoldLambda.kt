/*
 * Wraps the cable distance content in a Material3 theme, so the screen's composables pick up its
 * colors and typography.
 */
package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal class DrainCleanerCableDistanceScaffoldLambda(
    private val fragment: DrainCleanerCableDistanceFragment,
    private val onClickListenerInterface: DelegateHolder,
) {

    @Composable
    operator fun invoke() {
        MaterialTheme {
            // A new content object is built on each composition and invoked at once. Only the
            // fragment and delegate references are passed on.
            DrainCleanerCableDistanceContentLambda(fragment, onClickListenerInterface)()
        }
    }
}
