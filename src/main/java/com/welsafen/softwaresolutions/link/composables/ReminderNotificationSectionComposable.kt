/*
 * Holds a reminder list, a BLE-connected flag and a click listener. As a composable no-argument
 * function, on each invocation it renders them by forwarding all three to
 * ReminderNotificationSection.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable
import com.welsafen.softwaresolutions.link.fragments.ReminderNotificationOnClickListener
import com.welsafen.softwaresolutions.link.model.ReminderNotification

internal class ReminderNotificationSectionComposable(
    val reminderNotificationsList: List<ReminderNotification>,
    val isBleStatusConnected: Boolean,
    val onClickListenerInterface: ReminderNotificationOnClickListener,
    val changedFlags: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ReminderNotificationSection(
            reminderNotificationsList,
            isBleStatusConnected,
            onClickListenerInterface
        )
    }
}
