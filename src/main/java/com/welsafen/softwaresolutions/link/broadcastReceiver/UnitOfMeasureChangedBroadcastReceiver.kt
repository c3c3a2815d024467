/*
 * Refreshes the tool filter when a UNIT_OF_MEASURE_CHANGED broadcast arrives; the no-argument
 * constructor leaves the filter null, so that receiver ignores every broadcast.
 */
package com.welsafen.softwaresolutions.link.broadcastReceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import filters.ToolFilter

class UnitOfMeasureChangedBroadcastReceiver(val toolFilter: ToolFilter?) : BroadcastReceiver() {
    constructor() : this(null)

    override fun onReceive(context: Context?, intent: Intent) {
        if (null != toolFilter && "UNIT_OF_MEASURE_CHANGED" == intent.getAction()) {
            toolFilter!!.refresh()
        }
    }
}
