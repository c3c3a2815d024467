package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.MutableState

/**
 * Hides the firmware dismiss confirmation dialog
 * Parameters:
 * @param isConfirmationMessageInvoked set to false so that the confirmation message dialog is no longer shown
 */
internal class FirmwareUpdateDismissConfirmation(
    private val isConfirmationMessageInvoked: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Only hides the confirmation; the firmware dialog stays open, and Done can raise it
        // again.
        isConfirmationMessageInvoked.value = false
    }
}
