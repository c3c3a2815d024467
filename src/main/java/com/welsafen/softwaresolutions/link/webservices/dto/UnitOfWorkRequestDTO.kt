/*
 * Unit of work request that holds a document, its version, a client-made id and a client
 * timestamp, each of which may be null.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

data class UnitOfWorkRequestDTO(
    @b_2("document")
    val document: String?,

    @b_2("document_version")
    val documentVersion: Int?,

    @b_2("client_generated_id")
    val clientGeneratedId: String?,

    @b_2("client_timestamp")
    val clientTimestamp: String?
)
