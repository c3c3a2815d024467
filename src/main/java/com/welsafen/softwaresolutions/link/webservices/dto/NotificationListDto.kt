/*
 * Wraps a list of NotificationDto records in a single field.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

data class NotificationListDto(
    @b_2("notifications") val notificationsList: List<NotificationDto>
)
