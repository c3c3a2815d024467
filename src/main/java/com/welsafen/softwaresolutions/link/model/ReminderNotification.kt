/*
 * Immutable value pairing a reminder type with its title and description text.
 */
package com.welsafen.softwaresolutions.link.model

import com.welsafen.softwaresolutions.link.model.genericTool.ReminderType

data class ReminderNotification(val type: ReminderType, val title: String, val description: String)
