/*
 * Clears the notifications state by emitting a new empty mutable list.
 */
package com.welsafen.softwaresolutions.link.viewmodels

internal suspend inline fun ReminderNotificationsFragmentViewModel.clearState() =
  notificationsState.emit(mutableListOf())
