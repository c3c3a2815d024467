/*
 * Resets download flags, error text and progress to zero, then marks downloading active and
 * redraws.
 */
package com.welsafen.softwaresolutions.link.viewmodels

fun FirmwareUpdateViewModel.startDownloadFirmwareImages() {
    uiState.value?.apply {
        isDownloading = false
        isDownloadFailed = false
        downloadErrorMessage = null
        downloadProgress = 0f
    }

    uiState.value?.isDownloading = true

    updateUI()
}
