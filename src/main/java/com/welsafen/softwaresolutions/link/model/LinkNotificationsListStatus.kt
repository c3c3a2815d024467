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
)
