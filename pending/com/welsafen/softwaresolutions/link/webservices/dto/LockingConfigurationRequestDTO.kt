package com.welsafen.softwaresolutions.link.webservices.dto

import serialization.SerializedField

/**
 * The only field is non-null with no default, so it must always be supplied.
 */
data class LockingConfigurationRequestDTO(
    @SerializedField("locking_configuration_base64")
    val lockingConfigurationBase64 : String
)
