package com.welsafen.softwaresolutions.link.viewmodels

fun GenericToolUpdateFirmwareDialogFragmentViewModel.updateUploadNordicDfuImagesProgress(progress: Float) {
    // Stored unclamped; a null state drops the value but still re-emits.
    uiState.value?.uploadProgress = progress
    updateUI()
}
