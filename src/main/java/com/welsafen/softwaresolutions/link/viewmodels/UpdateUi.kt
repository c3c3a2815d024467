/*
 * Emits the given firmware update on the same status flow that clearState resets with null.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.model.FirmwareUpdate

internal suspend fun GenericToolFirmwareUpdateFragmentViewModel.updateUI(firmwareUpdate: FirmwareUpdate) {
    statusFlow.emit(firmwareUpdate)
}
