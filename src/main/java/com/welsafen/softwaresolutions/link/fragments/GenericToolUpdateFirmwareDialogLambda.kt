/*
 * Renders the firmware update dialog from the view model's UI state. It draws only when that state
 * is non-null, supplying the fragment's context and update task.
 */
package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.welsafen.softwaresolutions.link.composables.FirmwareUpdateComposable

internal class GenericToolUpdateFirmwareDialogLambda(
    private val fragment: GenericToolUpdateFirmwareDialogFragment,
) {

    @Composable
    operator fun invoke() {
        val formState = fragment.viewModel.uiState.collectAsState().value
        if (formState != null) {
            // requireContext throws if the fragment is detached. The `!!` throws if updateTask is
            // unset while a state is present.
            FirmwareUpdateComposable(fragment.requireContext(), formState, fragment.updateTask!!)
        }
    }
}
