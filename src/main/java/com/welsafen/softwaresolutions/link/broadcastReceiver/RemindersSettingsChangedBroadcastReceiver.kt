/*
 * On a REMINDERS_SETTINGS_CHANGED broadcast, asks the listener's fragment view model to update the
 * motor runtime with null; a receiver built without a listener ignores every broadcast.
 */
package com.welsafen.softwaresolutions.link.broadcastReceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.welsafen.softwaresolutions.link.fragments.LoadingStateListener

class RemindersSettingsChangedBroadcastReceiver(val fragment: LoadingStateListener?) : BroadcastReceiver() {
    constructor() : this(null)

    override fun onReceive(context: Context?, intent: Intent) {
        if (null != fragment && "REMINDERS_SETTINGS_CHANGED" == intent.getAction()) fragment!!.fragment.mViewModel.updateMotorRuntime(null)
    }
}
