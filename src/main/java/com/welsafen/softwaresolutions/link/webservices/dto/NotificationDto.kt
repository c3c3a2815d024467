/*
 * Holds one notification record, in which only action and displayStatus are non-nullable Int
 * values and every other field may be null.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

/**
 * As a data class, its equality compares all eight fields.
 */
data class NotificationDto(
    @b_2("id") val serverId: String?,
    @b_2("action") val action: Int,
    @b_2("connected_tool_id") val connectedToolId: Int?,
    @b_2("date_created") val dateCreated: String?,
    @b_2("description") val description: String?,
    @b_2("display_status") val displayStatus: Int,
    @b_2("product_id") val productId: Int?,
    @b_2("product_registration_id") val productRegistrationId: Int?
)
