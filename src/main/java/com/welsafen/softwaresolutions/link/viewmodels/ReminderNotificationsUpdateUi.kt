/*
 * Publishes the given reminder notification list to the notifications state, where whatever
 * collects that state receives it.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.model.ReminderNotification

internal suspend inline fun ReminderNotificationsFragmentViewModel.updateUI(
  reminderNotificationsList: MutableList<ReminderNotification>
) = notificationsState.emit(reminderNotificationsList)
