/*
 * Shows the notifications screen for the fragment's view model and gives it a back action that
 * goes through the hosting activity.
 */
package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.runtime.Composable
import com.welsafen.softwaresolutions.link.composables.LinkNotificationsScreen

internal class LinkNotificationsListContentLambda(
    private val fragment: LinkNotificationsListFragment,
) {

    @Composable
    operator fun invoke() {
        val viewModel = fragment.viewModel
        // A new back action object is created on each composition. It keeps only the fragment
        // reference.
        LinkNotificationsScreen(viewModel, LinkNotificationsListBackLambda(fragment))
    }
}
