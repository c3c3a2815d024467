/*
 * Holds a list of string ids. Because ids is a var, it can be reassigned.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

data class UpdateNotificationRequestDto (
    @b_2(value="ids") var ids: List<String>
)
