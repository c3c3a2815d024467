/*
 * Turns a date picked in a DatePickerDialog into a Joda DateTime and stores it on the edit
 * activity's view model as the purchase date. The time of day comes from the current clock. The
 * display is refreshed only when a view model exists.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import org.joda.time.DateTime;

public final class EditToolDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final EditToolActivity_ activity;

    public EditToolDateSetListener(EditToolActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        int requestCode = EditToolActivity.REQUEST_CODE;
        // DatePicker months are zero-based and Joda's are 1-based, so March arrives as 2 and is
        // stored as 3. The day is set last because Joda clamps it when the month changes. From Jan
        // 31, picking Feb 10 first becomes Feb 28/29 and then Feb 10. Setting day 31 before the
        // month would fail for a February pick.
        DateTime purchaseDate = new DateTime().withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth);
        // Without a view model the picked date is dropped and the display is not refreshed.
        if (activity.viewModel != null) {
            activity.viewModel.setPurchasedDate2(purchaseDate);
            activity.updateDateDisplay();
        }
    }
}
