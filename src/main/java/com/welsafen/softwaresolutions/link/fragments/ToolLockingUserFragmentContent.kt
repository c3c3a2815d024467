/*
 * Passes the fragment's view model to the tool locking user composable, which gets no other input
 * from this class.
 */
package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.runtime.Composable
import com.welsafen.softwaresolutions.link.composables.ToolLockingUserStateComposable

/**
 * Compose content for the tool locking user screen.
 */
internal class ToolLockingUserFragmentContent(
    private val fragment: ToolLockingUserFragment
) {
    @Composable
    operator fun invoke() {
        ToolLockingUserStateComposable(fragment.viewModel)
    }
}
