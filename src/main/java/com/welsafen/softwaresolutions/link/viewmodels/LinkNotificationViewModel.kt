package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.model.LinkNotification

/**
 * Only linkNotification is required; the header and both thumbnail paths may be null.
 */
data class LinkNotificationViewModel(
    val header: String?,
    val linkNotification: LinkNotification,
    val thumbnailLocalPath: String?,
    val thumbnailRemotePath: String?
) {
    /** The connected tool this notification is about, if any. */
    val toolId: Int?
        get() = linkNotification.connectedToolId

    /** Whether this is the last unread notification about its tool in [notifications]. */
    fun isLastUnseenNotification(notifications: List<LinkNotificationViewModel>): Boolean {
        return !linkNotification.isRead &&
            notifications.lastOrNull { it.toolId == toolId && !it.linkNotification.isRead } === this
    }
}
