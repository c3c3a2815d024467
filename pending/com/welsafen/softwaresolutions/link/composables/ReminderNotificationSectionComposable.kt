package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.c_2
import com.welsafen.softwaresolutions.link.fragments.RelatedAppsCallback
import com.welsafen.softwaresolutions.link.model.ReminderNotification

/**
 * Callable that reruns ReminderNotificationSection with its captured arguments.
 */
internal class ReminderNotificationSectionComposable(
    val reminderNotificationsList: List<ReminderNotification>,
    val isBleStatusConnected: Boolean,
    val onClickListenerInterface: RelatedAppsCallback,
    val changedFlags: Int
) : (Composer, Int) -> Unit {
    override operator fun invoke(composer: Composer, i: Int) {
        ReminderNotificationSection(
            reminderNotificationsList,
            isBleStatusConnected,
            onClickListenerInterface,
            composer,
            c_2.e0(changedFlags or 1)
        )
    }
}
