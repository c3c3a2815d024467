/*
 * Adds the creator's username, under key created_by_username, to the inherited pending ownership
 * transfer fields.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

class OwnerPendingOwnershipTransferDto : UserPendingOwnershipTransferDto() {
    @b_2("created_by_username")
    lateinit var createdBy: String
}
