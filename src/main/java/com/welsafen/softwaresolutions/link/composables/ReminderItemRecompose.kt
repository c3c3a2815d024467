/*
 * Holds the arguments of one ReminderItem call so the same call can be composed again later.
 * Invoking it passes the reminder descriptor, modifier, click listener and BLE connection flag to
 * ReminderItem unchanged and in that order.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.welsafen.softwaresolutions.link.fragments.ReminderOnClickListener
import com.welsafen.softwaresolutions.link.viewmodels.ReminderDescriptor

/**
 * Composes the call again with the captured arguments.
 */
private class ReminderItemRecompose(
    private val reminderViewModel: ReminderDescriptor,
    private val modifier: Modifier,
    private val callback: ReminderOnClickListener,
    private val isBleStatusConnected: Boolean,
    private val changed: Int,
) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ReminderItem(
            reminderViewModel,
            modifier,
            callback,
            isBleStatusConnected
        )
    }
}
