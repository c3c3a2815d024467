/*
 * Gson-mapped pending ownership transfer holding its id and creation date as strings.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Reading either property before Gson or a caller sets it throws
 * UninitializedPropertyAccessException.
 */
open class UserPendingOwnershipTransferDto {
    @JsonName("date_created")
    lateinit var dateCreated: String

    @JsonName("id")
    lateinit var id: String
}
