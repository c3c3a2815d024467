/*
 * Adds a reminder type and description to the key and value held by NamedValue.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.model.genericTool.ReminderType

class ReminderDescriptor(
    val type: ReminderType,
    key: String,
    value: String,
    val description: String
) : NamedValue(key, value)
