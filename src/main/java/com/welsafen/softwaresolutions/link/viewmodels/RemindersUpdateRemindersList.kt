/*
 * Re-emits a fresh mutable copy of the current reminders list.
 */
package com.welsafen.softwaresolutions.link.viewmodels

internal suspend inline fun RemindersFragmentViewModel.updateRemindersList() =
  remindersFlow.emit(remindersFlow.value.toMutableList())
