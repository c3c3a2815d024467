/*
 * Wraps one signed message whose content comes as Base64 text.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

data class SignedMessageResponseDTO (
    @b_2("content_base64")
    val contentBase64: String
)
