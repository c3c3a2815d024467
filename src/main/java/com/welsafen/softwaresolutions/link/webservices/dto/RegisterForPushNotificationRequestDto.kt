/*
 * Push registration request that carries a device token and an optional installation id.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

data class RegisterForPushNotificationRequestDto(
    @b_2("device_token")
    val deviceToken: String,

    @b_2("installation_id")
    val installationId: String?,

    @b_2("installation_platform")
    val installationPlatform: Int = 1
)
