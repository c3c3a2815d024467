/*
 * Flags the upload as failed, sets the localized firmware-update-failed message in the UI state,
 * and re-emits it so observers redraw.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.utils.LinkUtils

fun FirmwareUpdateViewModel.showUploadNordicDfuImagesError() {
    uiState.value?.isUploadFailed = true
    uiState.value?.uploadErrorMessage = LinkUtils.getLocalizedResources(application).getString(R.string.firmware_update_failed)

    updateUI()
}
