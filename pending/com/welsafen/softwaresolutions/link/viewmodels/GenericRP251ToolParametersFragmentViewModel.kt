package com.welsafen.softwaresolutions.link.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Holds a shared flow of [ToolParameterViewModel] list which can be subscribed to
 */
class GenericRP251ToolParametersFragmentViewModel : ViewModel() {
    /**
     * No replay, so subscribe before updating or the list is lost.
     */
    val toolParamsFlow = MutableSharedFlow<ArrayList<ToolParameterViewModel>>()

    fun updateToolParamsList(toolParamsList: ArrayList<ToolParameterViewModel>) {
        // Emits in viewModelScope so callers need not suspend; it is cancelled once the ViewModel
        // is cleared.
        viewModelScope.launch {
            toolParamsFlow.emit(toolParamsList)
        }
    }

}
