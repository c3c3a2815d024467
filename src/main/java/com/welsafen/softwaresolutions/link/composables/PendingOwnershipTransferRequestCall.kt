/*
 * Stores a controller and, when invoked inside composition, draws
 * PendingOwnershipTransferRequestComposable for it, so the screen can be passed around as a
 * composable value.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable

import com.welsafen.softwaresolutions.link.viewmodels.OwnershipTransferController

internal class PendingOwnershipTransferRequestCall(
    private val viewModel: OwnershipTransferController,
    private val changed: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        PendingOwnershipTransferRequestComposable(viewModel)
    }
}
