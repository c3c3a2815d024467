/*
 * One history entry: a Long event code id and date string.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

class EventCodeHistoryItemDto(
    @b_2("event_date") val eventTime: String,
    @b_2("event_code_id") val eventId: Long
)
