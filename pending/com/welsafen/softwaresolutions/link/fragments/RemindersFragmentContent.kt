package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.material3.l3
import androidx.compose.runtime.Composer
import androidx.compose.runtime.c_2
import androidx.compose.runtime.internal.b_2
import com.welsafen.softwaresolutions.link.composables.RemindersComposable
import kotlin.jvm.internal.Lambda

/**
 * Compose content for the reminders screen. It passes the reminders list, a flag state and the
 * click listener to the composable.
 */
internal class RemindersFragmentContent(
    private val fragment: RemindersFragment,
    private val onClickListener: CallbackHolder
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {

    override fun invoke(composer: Composer?, i: Int) {
        // Skip when the inputs are unchanged and the composer allows it
        if ((i and 11) != 2 || !composer!!.skipping) {
            l3.a(
                null,
                null,
                null,
                b_2.b(
                    -846103462,
                    composer,
                    { composer: Composer?, i: Int ->
                        if ((i and 11) != 2 || !composer!!.skipping) {
                            // The reminders value may be null, but flagState must hold a non-null
                            // Boolean or the cast throws.
                            RemindersComposable(
                                c_2.v(
                                    fragment.lifecycleDelegate.reminders,
                                    composer
                                ).value as List<*>?,
                                fragment.flagState.value as Boolean,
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
