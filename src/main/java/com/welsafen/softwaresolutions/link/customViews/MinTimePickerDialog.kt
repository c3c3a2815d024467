package com.welsafen.softwaresolutions.link.customViews

import android.app.TimePickerDialog
import android.content.Context
import android.widget.TimePicker
import com.welsafen.softwaresolutions.link.composables.utils.TimeSetListener

/**
 * Helper class to limit the min time shown in the time picker dialog
 */
class MinTimePickerDialog(
    context: Context,
    callBack: TimeSetListener,
    hourOfDay: Int,
    minute: Int,
    is24HourView: Boolean,
    val minHour: Int,
    val minMinute: Int
) : TimePickerDialog(context, callBack, hourOfDay, minute, is24HourView) {

    /**
     * Checks hour first, then minute. With a minimum of 9:30, 10:05 and 9:30 are accepted, while
     * 9:29 and 8:59 are reset to 9:30 and never reach the superclass.
     */
    override fun onTimeChanged(view: TimePicker, hourOfDay: Int, minute: Int) {
        // Accept the time only if it is not before the minimum, otherwise snap back to the minimum
        if (hourOfDay > minHour || (hourOfDay == minHour && minute >= minMinute)) {
            super.onTimeChanged(view, hourOfDay, minute)
        } else {
            updateTime(minHour, minMinute)
        }
    }
}
