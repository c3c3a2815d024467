/*
 * Immutable state for a pending ownership transfer: its id, requester and date, a wait-dialog flag
 * and an optional error message.
 */
package com.welsafen.softwaresolutions.link.viewmodels

data class PendingOwnershipTransferRequestStatusViewModel(
    val ownershipTransferRequestedId: String?,
    val ownershipTransferRequestedBy: String?,
    val ownershipTransferRequestedDate: String?,
    val isPleaseWaitDialogVisible: Boolean,
    val popUpErrorMessage: String?
)
