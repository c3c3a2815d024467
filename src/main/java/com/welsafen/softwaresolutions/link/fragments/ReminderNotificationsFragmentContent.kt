/*
 * Draws the reminder notifications section from the view model's notifications state, passing the
 * fragment's boolean state and the click listener through unchanged.
 */
package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.welsafen.softwaresolutions.link.composables.ReminderNotificationSection

internal class ReminderNotificationsFragmentContent(
    private val fragment: ReminderNotificationsFragment,
    private val onClickListener: ViewModelHolder2
) {
    @Composable
    operator fun invoke() {
        // Each new list from the view model makes this content recompose.
        val notifications = fragment.mViewModel.notificationsState.collectAsState()
        // The boolean is read from its value at each composition instead of being collected like
        // the list.
        ReminderNotificationSection(notifications.value, fragment.booleanState.value, onClickListener)
    }
}
