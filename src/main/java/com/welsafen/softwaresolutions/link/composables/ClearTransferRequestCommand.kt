/*
 * Clears the error pop-up by replacing the controller's state with a copy whose error message is
 * null; the request screen passes this to its error dialog.
 */
package com.welsafen.softwaresolutions.link.composables

import com.welsafen.softwaresolutions.link.viewmodels.OwnershipTransferController

internal class ClearTransferRequestCommand(
    private val viewModel: OwnershipTransferController
) : () -> Unit {

    /**
     * Updates `pendingOwnershipTransferRequestStatusViewModel` with the new `popUpErrorMessage` of `null`.
     */
    override fun invoke() = with (viewModel) {
        stateFlow.value = stateFlow.value.copy(popUpErrorMessage = null)
    }
}
