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
)
