package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.welsafen.softwaresolutions.link.fragments.FragmentCallback
import com.welsafen.softwaresolutions.link.viewmodels.ReminderDescriptor

/**
 * Calls RemindersComposable again with the captured arguments. Setting bit 0 of changed forces the
 * body to run instead of skipping.
 */
private class RemindersRecompose(
    private val remindersList: List<ReminderDescriptor>,
    private val isBleStatusConnected: Boolean,
    private val callback: FragmentCallback,
    private val changed: Int,
) :
    Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, force: Int) {
        RemindersComposable(
            remindersList,
            isBleStatusConnected,
            callback,
            composer,
            updateChangedFlags(changed or 0x1)
        )
    }
}
