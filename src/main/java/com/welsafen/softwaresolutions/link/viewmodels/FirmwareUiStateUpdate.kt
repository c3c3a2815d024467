package com.welsafen.softwaresolutions.link.viewmodels

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// Re-emits the current (mutated) state so that observers redraw.
fun FirmwareUpdateViewModel.updateUI() {
    // emit is a suspend call, so it runs in viewModelScope, cancelled when cleared.
    viewModelScope.launch {
        uiState.emit(uiState.value)
    }
}
