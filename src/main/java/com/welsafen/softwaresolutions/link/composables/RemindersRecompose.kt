/*
 * Holds the arguments of one RemindersComposable call so it can be composed again later; invoking
 * it passes the reminder list, BLE connection flag and click listener unchanged and in that order.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable
import com.welsafen.softwaresolutions.link.fragments.ReminderOnClickListener
import com.welsafen.softwaresolutions.link.viewmodels.ReminderDescriptor

/**
 * Composes the call again with the captured arguments.
 */
private class RemindersRecompose(
    private val remindersList: List<ReminderDescriptor>,
    private val isBleStatusConnected: Boolean,
    private val callback: ReminderOnClickListener,
    private val changed: Int,
) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        RemindersComposable(
            remindersList,
            isBleStatusConnected,
            callback
        )
    }
}
