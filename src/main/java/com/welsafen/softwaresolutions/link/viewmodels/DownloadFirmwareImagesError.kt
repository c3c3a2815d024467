/*
 * Marks the firmware image download as failed in the UI state and picks a localized error message.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.utils.LinkUtils

fun FirmwareUpdateViewModel.showDownloadFirmwareImagesError() {
    uiState.value?.isDownloadFailed = true

    // A connected device gets the generic download failure text; otherwise it gets the no-internet
    // message.
    if (LinkUtils.isNetworkConnected(application))
        uiState.value?.downloadErrorMessage = LinkUtils.getLocalizedResources(application).getString(R.string.download_failed)
    else
        uiState.value?.downloadErrorMessage = LinkUtils.getLocalizedResources(application).getString(R.string.no_internet_connection)

    updateUI()
}
