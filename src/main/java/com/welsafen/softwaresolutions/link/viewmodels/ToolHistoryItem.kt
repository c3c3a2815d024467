/*
 * A NamedValue row for the tool history list that adds an optional note and unit suffix.
 */
package com.welsafen.softwaresolutions.link.viewmodels

class ToolHistoryItem(name: String, value: String, val note: String?, val unit: String?) :
    NamedValue(name, value)
