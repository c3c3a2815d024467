/*
 * Holds one nullable owner-public-key validity flag, null by default.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

data class LocationsResponseDTO(
    @b_2("owner_public_key_base64_valid") val ownerPublicKeyBase64Valid: Boolean? = null
)
