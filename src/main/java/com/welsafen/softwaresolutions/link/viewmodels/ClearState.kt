/*
 * Clears the firmware update status by emitting null on the view model's status flow.
 */
package com.welsafen.softwaresolutions.link.viewmodels

internal suspend fun GenericToolFirmwareUpdateFragmentViewModel.clearState() {
    statusFlow.emit(null)
}
