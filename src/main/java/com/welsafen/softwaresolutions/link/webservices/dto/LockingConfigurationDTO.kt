/*
 * Holds one locking configuration record whose fields Gson binds to snake_case JSON keys; the
 * configuration travels as a Base64 string and both dates as raw strings.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import com.google.gson.annotations.SerializedName as SerializedField

data class LockingConfigurationDTO(
    @SerializedField("id")
    val id : Int = 0,
    @SerializedField("change_id")
    val changeId : Long = 0,
    @SerializedField("connected_tool_id")
    val connectedToolId : Int = 0,
    @SerializedField("date_created")
    val dateCreated : String? = null,
    @SerializedField("date_delivered")
    val dateDelivered : String? = null,
    @SerializedField("locking_configuration_base64")
    val lockingConfigurationBase64 : String? = null
)
