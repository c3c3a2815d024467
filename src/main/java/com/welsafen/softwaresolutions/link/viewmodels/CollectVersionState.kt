package com.welsafen.softwaresolutions.link.viewmodels

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Suspends while collecting versionState, passing each value to a ToolSoftwareVersionCollector
 * bound to this view model.
 */
internal suspend fun ToolSoftwareVersionViewModel.collectVersionState() {
    versionState.collect(ToolSoftwareVersionCollector(this))
}

/**
 * Collects on the IO dispatcher for as long as the view model lives.
 */
fun ToolSoftwareVersionViewModel.launchCollectVersionState() {
    viewModelScope.launch(Dispatchers.IO) { collectVersionState() }
}
