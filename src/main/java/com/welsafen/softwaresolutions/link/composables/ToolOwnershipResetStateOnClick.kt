/*
 * Hides the verification-email-sent confirmation by setting its uiState flag to false; copy leaves
 * the other fields unchanged.
 */
package com.welsafen.softwaresolutions.link.composables

import com.welsafen.softwaresolutions.link.viewmodels.ConnectedToolViewModel

internal class ToolOwnershipResetStateOnClick(
    private val toolOwnershipFragmentViewModel: ConnectedToolViewModel
) : () -> Unit {
    override fun invoke() {
        val uiState = this.toolOwnershipFragmentViewModel.uiState
        uiState.value = uiState.value.copy(
            shouldDisplayEmailVerificationSendConfirmation = false
        )
    }
}
