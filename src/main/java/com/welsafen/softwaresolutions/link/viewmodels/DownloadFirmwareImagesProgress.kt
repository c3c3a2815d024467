/*
 * Stores download progress in the shared UI state, then redraws observers.
 */
package com.welsafen.softwaresolutions.link.viewmodels

fun FirmwareUpdateViewModel.updateDownloadFirmwareImagesProgress(progress: Float) {
    uiState.value?.downloadProgress = progress
    updateUI()
}
