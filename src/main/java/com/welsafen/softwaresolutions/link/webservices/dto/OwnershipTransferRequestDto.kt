/*
 * Request body that pairs an owner public key, held as Base64 text, with a target organization id.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

data class OwnershipTransferRequestDto
    (
    @b_2("owner_public_key_base64")
    val ownerPublicKeyBase64: String,

    @b_2("to_organization_id")
    val toOrganization: String)
