/*
 * Passes the fragment's view model to the tool ownership composable, which gets no other input
 * from this class.
 */
package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.runtime.Composable
import com.welsafen.softwaresolutions.link.composables.ToolOwnershipComponentComposable

/**
 * Compose content for the tool ownership screen.
 */
internal class ToolOwnershipFragmentContent(
    private val fragment: ToolOwnershipFragment
) {
    @Composable
    operator fun invoke() {
        ToolOwnershipComponentComposable(fragment.getViewModel())
    }
}
