/*
 * Holds a nullable verification flag and a nullable status string.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

data class EmailVerificationStatusDto(
    @b_2("email_verification_status") val emailVerificationStatus: Boolean?,
    @b_2("status") val status: String?
)
