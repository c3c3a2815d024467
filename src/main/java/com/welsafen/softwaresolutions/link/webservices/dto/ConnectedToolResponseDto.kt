/*
 * Holds one connected tool's serial number, model, integer key-algorithm and ownership-status
 * codes, and ownership flags, each field tagged with a snake_case key.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

/**
 * The two pending-transfer objects are nullable, so code reading them must handle their absence.
 */
data class ConnectedToolResponseDto(
    val id: Int,
    @b_2("serial_number") val serialNumber: String,
    @b_2("connected_tool_model_id") val connectedToolModelId: Int,
    @b_2("connected_tool_model_name") val connectedToolModelName: String,
    @b_2("key_algorithm") val keyAlgorithm: Int,
    @b_2("has_pending_ownership_transfer") val hasPendingOwnershipTransfer: Boolean,
    @b_2("ownership_status") val ownershipStatus: Int,
    @b_2("user_has_owner_rights") val userHasOwnerRights: Boolean,
    @b_2("user_pending_ownership_transfer") val userPendingOwnershipTransfer: UserPendingOwnershipTransferDto?,
    @b_2("owner_pending_ownership_transfer") val ownerPendingOwnershipTransfer: OwnerPendingOwnershipTransferDto?
)
