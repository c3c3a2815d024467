/*
 * Shows the firmware update section once the view model's status flow holds an update. It passes
 * along the fragment's dialog command so the section can act on it.
 */
package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.welsafen.softwaresolutions.link.composables.FirmwareUpdateSection
import com.welsafen.softwaresolutions.link.model.FirmwareUpdate

internal class GenericToolFirmwareUpdateContentLambda(
    private val fragment: GenericToolFirmwareUpdateAvailableFragment,
) {

    @Composable
    operator fun invoke() {
        val firmwareUpdate = fragment.viewModel.statusFlow.collectAsState()
        // Nothing is shown until an update is known.
        if (firmwareUpdate.value != null) {
            // The cast holds because the value was just checked for null. The `!!` throws
            // NullPointerException if the fragment's dialog command is still unset when an update
            // arrives.
            FirmwareUpdateSection(firmwareUpdate.value as FirmwareUpdate, fragment.dialogCommand!!)
        }
    }
}
