/*
 * Passes the fragment's view model straight to the pending ownership transfer request composable.
 * That composable reads and renders the request state itself.
 */
package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.runtime.Composable
import com.welsafen.softwaresolutions.link.composables.PendingOwnershipTransferRequestComposable

internal class PendingOwnershipContentLambda(
    private val fragment: PendingOwnershipTransferRequestWidgetFragment,
) {

    @Composable
    operator fun invoke() {
        val viewModel = fragment.viewModel
        PendingOwnershipTransferRequestComposable(viewModel)
    }
}
