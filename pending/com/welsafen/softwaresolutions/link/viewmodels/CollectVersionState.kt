package com.welsafen.softwaresolutions.link.viewmodels

/**
 * Suspends while collecting versionState, passing each value to a ToolSoftwareVersionCollector
 * bound to this view model.
 */
internal suspend fun ToolSoftwareVersionDialogFragmentViewModel.collectVersionState() {
    versionState.collect(ToolSoftwareVersionCollector(this))
}
