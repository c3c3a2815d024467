/*
 * Finishes a date and time selection by moving the calendar's time to the chosen hour and minute.
 * It stores the resulting Date, a formatted text for the chosen locale language, and hides the
 * picker.
 */
package com.welsafen.softwaresolutions.link.composables.utils

import android.app.TimePickerDialog
import android.content.Context
import android.icu.util.Calendar
import android.widget.TimePicker
import androidx.compose.runtime.MutableState
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Instant

class TimeSetListener (
    val calendar: Calendar,
    val selectedDateState: MutableState<Date>,
    val localeLanguage: String,
    val dateStringState: MutableState<String>,
    val context: Context,
    val isPickerVisibleState: MutableState<Boolean>
) : TimePickerDialog.OnTimeSetListener
{
    override fun onTimeSet(picker: TimePicker?, hourOfDay: Int, minute: Int)
    {
        // For 14:30 this gives (14 * 60 + 30) * 60000 = 52,200,000 ms. If getMillisecondsInDay
        // reports 36,000,000 for the calendar, the difference added to the stored time is
        // 16,200,000.
        val selectedInMillisecondsInDay = (hourOfDay * 60 + minute) * 60000
        val diffBetweenCalendarSelectedAndToday =
            selectedInMillisecondsInDay - CalendarUtils.getMillisecondsInDay(calendar)
        selectedDateState.value = calendar.time

        (selectedDateState.value as Date).time = (selectedDateState.value as Date).time + diffBetweenCalendarSelectedAndToday

        // The formatted text is built from the adjusted Date, using the device's default time
        // zone.
        val dateTime = DateTime(Instant.ofEpochMilli((selectedDateState.value as Date).time))
        dateStringState.value = LinkUtils.getFormattedStringForUsageInfoWithHour(
            context,
            dateTime,
            DateTimeZone.getDefault(),
            Locale(localeLanguage)
        )
        isPickerVisibleState.value = false
    }
}
