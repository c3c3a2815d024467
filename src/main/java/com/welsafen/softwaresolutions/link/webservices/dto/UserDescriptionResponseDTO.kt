/*
 * Gson-mapped response for a user description: the request's fields, all non-null here, plus an id
 * and string creation and modification dates.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Kotlin marks every property non-null, but Gson fills fields reflectively, so a key missing from
 * the JSON can still leave null in a String property.
 */
data class UserDescriptionResponseDTO(
    @JsonName("id") val id: Int,
    @JsonName("client_generated_id") val clientGeneratedId: String,
    @JsonName("client_timestamp") val clientTimestamp: String,
    @JsonName("date_created") val dateCreated: String,
    @JsonName("date_modified") val dateModified: String,
    @JsonName("document") val document: String,
    @JsonName("document_version") val documentVersion: Int,
    @JsonName("type") val type: Int,
    @JsonName("unit_of_work_id") val unitOfWorkId: Int,
)
