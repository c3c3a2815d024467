/*
 * Mutable pair of flags saying whether a tool is locked and whether that state should be
 * displayed, both false by default.
 */
package com.welsafen.softwaresolutions.link.model

data class ToolLockingUserStatus(var isToolLocked: Boolean = false, var shouldDisplay: Boolean = false)
