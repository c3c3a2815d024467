/*
 * Refreshes an open tool details screen when a BATTERY_LEVEL_CHANGED broadcast arrives; other
 * actions, and a receiver without a handler, do nothing.
 */
package com.welsafen.softwaresolutions.link.broadcastReceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler
import com.welsafen.softwaresolutions.link.fragments.ToolDetailsFragment

class BatteryLevelBroadcastReceiver(val fragment: FragmentActionHandler?) : BroadcastReceiver() {
    /**
     * Leaves the handler null, so an instance built this way ignores every broadcast.
     */
    constructor() : this(null)

    override fun onReceive(context: Context?, intent: Intent?) {
        if (null != intent && "BATTERY_LEVEL_CHANGED" == intent.getAction()) {
            if (null != fragment) {
                // The handler's target must be a ToolDetailsFragment; any other type makes the
                // cast throw.
                val fragment = fragment!!.target as ToolDetailsFragment
                // The battery view is refreshed with the rest of the tool status.
                fragment.updateToolStatus()
            }
        }
    }
}
