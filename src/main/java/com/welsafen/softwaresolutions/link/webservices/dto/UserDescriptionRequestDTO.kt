/*
 * Gson-mapped request body carrying a user description document with its version, type and client
 * timestamp; the client id and unit-of-work id are nullable and default to null.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Callers may leave out only clientGeneratedId and unitOfWorkId; the other four values must always
 * be passed.
 */
data class UserDescriptionRequestDTO(
    @JsonName("client_generated_id") val clientGeneratedId: String? = null,
    @JsonName("client_timestamp") val clientTimestamp: String,
    @JsonName("document") val document: String,
    @JsonName("document_version") val documentVersion: Int,
    @JsonName("type") val type: Int,
    @JsonName("unit_of_work_id") val unitOfWorkId: Int? = null,
)
