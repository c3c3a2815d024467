/*
 * Carries a single approval flag for a data-sharing opt-in.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

data class DataSharingOptInMessageDto(
    val approved: Boolean
)
