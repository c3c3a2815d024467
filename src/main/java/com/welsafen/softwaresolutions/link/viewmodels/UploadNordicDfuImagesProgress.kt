/*
 * Stores upload progress in the shared UI state, then redraws observers.
 */
package com.welsafen.softwaresolutions.link.viewmodels

fun FirmwareUpdateViewModel.updateUploadNordicDfuImagesProgress(progress: Float) {
    uiState.value?.uploadProgress = progress
    updateUI()
}
