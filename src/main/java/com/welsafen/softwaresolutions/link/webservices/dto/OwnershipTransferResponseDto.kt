/*
 * Reply to an ownership transfer request, giving its id and whether the transfer was approved
 * automatically.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

data class OwnershipTransferResponseDto(
    @b_2("id")
    val id: String,

    @b_2("ownership_transfer_auto_approved")
    val ownershipTransferAutoApproved: Boolean,
)
