/*
 * Handles a date chosen in a date picker, then opens a time picker for the same day. The calendar
 * takes the chosen year, month and day and keeps the current time of day, and it is handed with
 * the shared Compose states to a TimeSetListener. That listener writes the final date, its text
 * and the closed picker state. A DismissListener on the time dialog also clears the visibility
 * state when the dialog closes.
 */
package com.welsafen.softwaresolutions.link.composables.utils

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.icu.util.Calendar
import android.widget.DatePicker
import androidx.compose.runtime.MutableState
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.customViews.MinTimePickerDialog
import java.text.SimpleDateFormat
import java.util.Date

class DatePickerListener (
    val context: Context,
    val selectedDateState: MutableState<Date>,
    val localeLanguage: String,
    val dateStringState: MutableState<String>,
    val isPickerVisibleState: MutableState<Boolean>
) : DatePickerDialog.OnDateSetListener
{
    override fun onDateSet(picker: DatePicker?, year: Int, month: Int, dayOfMonth: Int)
    {
        val calendar = Calendar.getInstance()
        // set(year, month, day) keeps the other fields from getInstance, so the hour, minute and
        // seconds stay at the current time. TimeSetListener depends on this. The picker's month
        // and Calendar's month both start at 0, so the month passes straight through.
        calendar.set(year, month, dayOfMonth)

        val currentCalendar = Calendar.getInstance()
        val hours: Int
        val minutes: Int

        // If the chosen day is today, the time picker starts at the current hour and minute; on
        // any other day it starts at 00:00.
        if(CalendarUtils.getYear(calendar) == CalendarUtils.getYear(currentCalendar) &&
            CalendarUtils.getDayOfYear(calendar) == CalendarUtils.getDayOfYear(currentCalendar))
        {
            hours   = CalendarUtils.getHourOfDay(currentCalendar)
            minutes = CalendarUtils.getMinute(currentCalendar)
        }
        else
        {
            hours   = 0
            minutes = 0
        }

        // The device picks if the picker presents a 12-hour clock or a 24-hour clock
        // Assume there is an "H" in the time pattern is to assume we use a 24-hour clock
        val formatPattern = (SimpleDateFormat.getTimeInstance(
            SimpleDateFormat.SHORT,
            ToolboxApplication.locale
        ) as SimpleDateFormat)
            .toPattern()
        // For example, "HH:mm" gives a 24-hour picker and "h:mm a" gives a 12-hour one.
        val is24HourClock = formatPattern.contains("H")

        // The same hour and minute fill both hour and minute argument pairs.
        val dialog: Dialog = MinTimePickerDialog(
            context,
            TimeSetListener(
                calendar,
                selectedDateState,
                localeLanguage,
                dateStringState,
                context,
                isPickerVisibleState),
            hours,
            minutes,
            is24HourClock,
            hours,
            minutes
        )

        // Dismissing the dialog in any way marks the picker hidden, even when no time was set.
        dialog.setOnDismissListener(DismissListener(isPickerVisibleState))

        dialog.show()
    }
}
