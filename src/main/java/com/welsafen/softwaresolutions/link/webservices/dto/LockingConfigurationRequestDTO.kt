/*
 * Request body carrying only a locking configuration, as a required Base64 string.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import com.google.gson.annotations.SerializedName as SerializedField

data class LockingConfigurationRequestDTO(
    @SerializedField("locking_configuration_base64")
    val lockingConfigurationBase64 : String
)
