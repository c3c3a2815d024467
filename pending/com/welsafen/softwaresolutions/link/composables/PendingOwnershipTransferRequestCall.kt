package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.c_2
import androidx.compose.runtime.j_2

import com.welsafen.softwaresolutions.link.viewmodels.OwnershipTransferController

internal class PendingOwnershipTransferRequestCall(
    private val viewModel: OwnershipTransferController,
    private val changed: Int
) : (j_2, Int) -> Unit {

    override fun invoke(
        composer: j_2,
        flags: Int
    ) {
        // Calls the composable again with the stored arguments. Bit 0 of changed is forced on, and
        // flags is not used.
        PendingOwnershipTransferRequestComposable(viewModel, composer, c_2.e0(changed or 1))
    }
}
