package com.welsafen.softwaresolutions.link.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class GenericPowerDrive760ToolParametersFragmentViewModel : ViewModel() {

    /**
     * No replay, so a list emitted while nothing is collecting is lost.
     */
    val toolParams = MutableSharedFlow<ArrayList<ToolParameterViewModel>>()

    fun updateToolParamsList(toolParamsList: ArrayList<ToolParameterViewModel>) {
        // Emits in viewModelScope so callers need not suspend; it is cancelled once the ViewModel
        // is cleared.
        viewModelScope.launch {
            toolParams.emit(toolParamsList)
        }
    }

}
