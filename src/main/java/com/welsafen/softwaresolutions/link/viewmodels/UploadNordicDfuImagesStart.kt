/*
 * Clears any earlier upload failure, error text and progress, then marks uploading active and
 * re-emits the state.
 */
package com.welsafen.softwaresolutions.link.viewmodels

fun FirmwareUpdateViewModel.startUploadNordicDfuImages() {
    uiState.value?.apply {
        isUploading = false
        isUploadFailed = false
        uploadErrorMessage = null
        uploadProgress = 0f
    }

    uiState.value?.isUploading = true

    updateUI()
}
