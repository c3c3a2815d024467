/*
 * Holds one unit of work as a read-only data class. Each property is paired through b_2 with a
 * snake_case name. Its user descriptions are nested as UserDescriptionResponseDTO items.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

data class UnitOfWorkResponseDTO (
    @b_2(value="id") val id: Int,
    @b_2(value="client_generated_id") val clientGeneratedId: String,
    @b_2(value="client_timestamp") val clientTimestamp: String,
    @b_2(value="connected_tool_id") val connectedToolId: Int,
    @b_2(value="date_created") val dateCreated: String,
    @b_2(value="date_modified") val dateModified: String,
    @b_2(value="document") val document: String,
    @b_2(value="document_version") val documentVersion: Int,
    @b_2(value="user_descriptions") val userDescriptionList: List<UserDescriptionResponseDTO>
) {
    // String fields other than clientGeneratedId are shown in single quotes
    override fun toString(): String {
        // This replaces the generated data-class text but keeps its field order. The nested list
        // prints through each element's own toString, so an empty list shows as
        // userDescriptionList=[].
        return "UnitOfWorkResponseDTO(id=$id, clientGeneratedId=$clientGeneratedId, clientTimestamp='$clientTimestamp', connectedToolId=$connectedToolId, dateCreated='$dateCreated', dateModified='$dateModified', document='$document', documentVersion=$documentVersion, userDescriptionList=$userDescriptionList)"
    }
}
