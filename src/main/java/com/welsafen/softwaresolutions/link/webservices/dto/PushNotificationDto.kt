/*
 * Push notification payload in which only action and displayStatus are non-null; each other field
 * may be absent.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

data class PushNotificationDto(
    // Push notification specific properties
    @b_2("id")
    val serverId: String?,

    @b_2("action")
    val action: Int,

    @b_2("connectedToolId")
    val connectedToolId: Int?,

    @b_2("dateCreated")
    val dateCreated: String?,

    @b_2("description")
    val description: String?,

    @b_2("displayStatus")
    val displayStatus: Int,

    @b_2("productId")
    val productId: Int?,

    @b_2("productRegistrationId")
    val productRegistrationId: Int?)
