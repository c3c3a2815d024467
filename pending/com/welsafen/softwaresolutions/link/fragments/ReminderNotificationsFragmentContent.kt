package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.material3.l3
import androidx.compose.runtime.Composer
import androidx.compose.runtime.c_2
import androidx.compose.runtime.internal.b_2
import com.welsafen.softwaresolutions.link.composables.ReminderNotificationSection
import kotlin.jvm.internal.Lambda

/**
 * Compose content for the reminder notifications screen. It passes the notifications list, a
 * boolean state and the click listener to the section.
 */
internal class ReminderNotificationsFragmentContent(
    private val fragment: ReminderNotificationsFragment,
    private val onClickListener: ReminderNotificationsContent
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {

    override fun invoke(composer: Composer?, i: Int) {
        // Skip when the inputs are unchanged and the composer allows it
        if ((i and 11) != 2 || !composer!!.skipping) {
            l3.a(
                null,
                null,
                null,
                b_2.b(
                    -1168647174,
                    composer,
                    { composer: Composer?, i: Int ->
                        if ((i and 11) != 2 || !composer!!.skipping) {
                            // The notifications value may be null, but booleanState must hold a
                            // non-null Boolean or the cast throws.
                            ReminderNotificationSection(
                                c_2.v(
                                    fragment.viewModel.notifications,
                                    composer
                                ).value as List<*>?,
                                fragment.booleanState.value as Boolean,
                                onClickListener,
                                composer,
                                8
                            )
                        } else {
                            // The inner lambda has its own skip check, so it can skip apart from
                            // the outer group.
                            composer.skipToGroupEnd()
                        }
                    }),
                composer,
                3072,
                7
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
