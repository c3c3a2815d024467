/*
 * Holds the non-null installation id sent back in reply to push registration.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

data class RegisterForPushNotificationResponseDto(
    @b_2("installation_id")
    val installationId: String)
