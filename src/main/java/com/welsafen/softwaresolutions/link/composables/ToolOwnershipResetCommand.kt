/*
 * Clears the popup error message in uiState so a shown error can be dismissed; copy keeps the
 * other fields unchanged.
 */
package com.welsafen.softwaresolutions.link.composables

import com.welsafen.softwaresolutions.link.viewmodels.ConnectedToolViewModel

internal class ToolOwnershipResetCommand(
    val toolOwnershipFragmentViewModel: ConnectedToolViewModel
) : () -> Unit {
    override fun invoke() {
        val uiState = this.toolOwnershipFragmentViewModel.uiState
        uiState.value = uiState.value.copy(
            popUpErrorMessage = null
        )
    }
}
