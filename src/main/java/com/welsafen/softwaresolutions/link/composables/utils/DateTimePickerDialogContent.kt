/*
 * Opens a platform DatePickerDialog from a composable, starting on today's date and blocking past
 * days. A picked date goes to DatePickerListener, which receives the three states and the locale.
 * Dismissal runs DatePickerDismissAction to clear the visibility flag.
 */
package com.welsafen.softwaresolutions.link.composables.utils

import java.util.Date
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.icu.util.Calendar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
fun ShowDateTimePickerDialog(
    isPickerVisibleState: MutableState<Boolean>,
    selectedDateState: MutableState<Date>,
    dateStringState: MutableState<String>,
    localeLanguage: String
): Unit {
    val context: Context = LocalContext.current
    // Calendar.getInstance gives the current date, which the dialog uses as its starting year,
    // month and day.
    val calendar: Calendar = Calendar.getInstance()
    val datePickerDialog: DatePickerDialog = DatePickerDialog(
        context,
        DatePickerListener(
            context = context,
            selectedDateState = selectedDateState,
            localeLanguage = localeLanguage,
            dateStringState = dateStringState,
            isPickerVisibleState = isPickerVisibleState
        ),
        CalendarUtils.getYear(calendar),
        CalendarUtils.getMonth(calendar),
        CalendarUtils.getDayOfMonth(calendar)
    )
    // Keyed on the state object, so one listener lambda is kept while the same state is passed.
    val onDismiss: (DialogInterface) -> Unit = remember(isPickerVisibleState) {
        DatePickerDismissAction(isPickerVisibleState)
    }
    datePickerDialog.setOnDismissListener(onDismiss)
    // Setting minDate to now stops the user from picking a day before today.
    datePickerDialog.getDatePicker().minDate = System.currentTimeMillis()
    datePickerDialog.show()
}
