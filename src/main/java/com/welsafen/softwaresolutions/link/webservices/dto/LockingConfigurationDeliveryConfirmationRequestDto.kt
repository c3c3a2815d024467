/*
 * Request body that pairs a change id with a Base64 owner public key; both fields are required.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import com.google.gson.annotations.SerializedName as SerializedField

data class LockingConfigurationDeliveryConfirmationRequestDto(
    @SerializedField("change_id")
    val changeId : Long,
    @SerializedField("owner_public_key_base64")
    val ownerPublicKeyBase64 : String
)
