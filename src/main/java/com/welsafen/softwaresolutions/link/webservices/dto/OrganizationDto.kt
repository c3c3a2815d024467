/*
 * One organization with an id, a name and a display message, all held in mutable var properties.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

data class OrganizationDto (
    @b_2("id") var id: String,
    @b_2("name") var name: String,
    @b_2("tool_display_message") var toolDisplayMessage: String,
)
