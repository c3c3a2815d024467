/*
 * Broadcast receiver that asks the notifications fragment's view model to recompute its state.
 * Which broadcasts arrive depends on how the receiver is registered.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class PushNotificationTriggerReceiver(val fragment: LinkNotificationsListFragment) : BroadcastReceiver() {

    // Every received broadcast refreshes the notifications view model.
    override fun onReceive(context: Context, intent: Intent) {
        // Neither the context nor the intent's action or extras are read.
        fragment.viewModel.updateState()
    }
}
