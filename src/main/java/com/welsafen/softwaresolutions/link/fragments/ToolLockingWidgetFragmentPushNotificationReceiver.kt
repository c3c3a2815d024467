/*
 * Refreshes the tool locking view model's lock status on every broadcast it receives, whatever the
 * intent's action or extras.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ToolLockingWidgetFragmentPushNotificationReceiver(
    val fragment: ToolLockingWidgetFragment): BroadcastReceiver(){
    override fun onReceive(context: Context, intent: Intent) {
        fragment.getViewModel().refreshLockStatus()
    }
}
