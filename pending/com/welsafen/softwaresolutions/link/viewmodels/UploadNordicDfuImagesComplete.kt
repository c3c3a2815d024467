package com.welsafen.softwaresolutions.link.viewmodels

fun GenericToolUpdateFirmwareDialogFragmentViewModel.completeUploadNordicDfuImages() {
    // Only the complete flag is set; isUploading and progress stay unchanged.
    uiState.value?.isUploadComplete = true

    updateUI()
}
