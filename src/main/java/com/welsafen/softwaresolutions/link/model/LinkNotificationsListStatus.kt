package com.welsafen.softwaresolutions.link.model

import com.welsafen.softwaresolutions.link.viewmodels.LinkNotificationViewModel
import java.util.ArrayList

/**
 * Defaults are both flags false and an empty list.
 */
data class LinkNotificationsListStatus(
	var isMarkAllAsReadVisible : Boolean = false,
	var isRequestRefreshData : Boolean = false,
	var linkNotificationViewModelList : List<LinkNotificationViewModel> = ArrayList()
) {
	/** The notifications about a connected tool, in list order. */
	val filteredToolNotifications: List<LinkNotificationViewModel>
		get() = linkNotificationViewModelList.filter { it.toolId != null }

	/** The connected tools that these notifications are about, each once. */
	val toolIds: List<Int>
		get() = filteredToolNotifications.mapNotNull { it.toolId }.distinct()
}
