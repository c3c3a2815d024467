/*
 * Marks the UI state ready once the upload finishes, then redraws.
 */
package com.welsafen.softwaresolutions.link.viewmodels

fun FirmwareUpdateViewModel.completeUploadNordicDfuImages() {
    uiState.value?.ready = true

    updateUI()
}
