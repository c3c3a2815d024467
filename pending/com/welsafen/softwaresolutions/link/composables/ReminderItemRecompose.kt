package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.welsafen.softwaresolutions.link.fragments.FragmentCallback
import com.welsafen.softwaresolutions.link.viewmodels.ReminderDescriptor

/**
 * Calls ReminderItem again with the arguments captured from its last call. Setting bit 0 of the
 * changed mask forces its body to run rather than be skipped.
 */
private class ReminderItemRecompose(
    private val reminderViewModel: ReminderDescriptor,
    private val modifier: Modifier,
    private val callback: FragmentCallback,
    private val isBleStatusConnected: Boolean,
    private val changed: Int,
) :
    Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, force: Int) {
        ReminderItem(
            reminderViewModel,
            modifier,
            callback,
            isBleStatusConnected,
            composer,
            updateChangedFlags(changed or 0x1)
        )
    }
}
