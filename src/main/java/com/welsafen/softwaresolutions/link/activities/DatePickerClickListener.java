/*
 * Handles clicks on the purchase-date control of the tool editing screen, and the integer type
 * given at construction picks the behaviour. Type 0 always opens a date picker, seeded from the
 * view model's purchased date or from today, and stores that dialog on the activity. Any other
 * type toggles the date: with no date set it opens the same picker, otherwise it clears the date
 * and refreshes the display. The chosen date reaches the activity through its
 * scrollChangeListener, which is passed to the dialog as its date-set listener.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationContract;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

public final class DatePickerClickListener implements View.OnClickListener {
    /**
     * 0 always opens the picker; any other value clears an existing date or opens the picker when
     * none is set.
     */
    public final int type;
    public final EditToolActivity_ activity;


    public DatePickerClickListener(EditToolActivity_ activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                EditToolActivity_ context = activity;
                // Hides the soft keyboard of the focused view so it does not cover the dialog;
                // skipped when the service or a focused view is absent.
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
                if (inputMethodManager != null && context.getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
                }

                ToolRegistrationContract viewModel = context.viewModel;
                AbstractDateTime purchasedDate;
                if (viewModel != null) {
                    purchasedDate = viewModel.getPurchasedDate2();
                } else {
                    purchasedDate = null;
                }

                // With no view model or no saved date, the picker starts at the current date and
                // time.
                if (purchasedDate == null) {
                    purchasedDate = new DateTime();
                }

                int year = purchasedDate.getYear();
                // Joda months run 1 to 12 but DatePickerDialog counts from 0, so March (3) becomes
                // 2.
                int month = purchasedDate.getMonthOfYear() - 1;
                int dayOfMonth = purchasedDate.getDayOfMonth();
                context.datePickerDialog = new DatePickerDialog(context, context.scrollChangeListener, year, month, dayOfMonth);
                // Caps the picker at the moment it opens, so a purchase date in the future cannot
                // be chosen.
                context.datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                context.datePickerDialog.show();
                return;

            default:
                context = activity;
                DateTime currentDate = context.viewModel.getPurchasedDate2();
                AbstractDateTime pickerDate = null;
                // A second click on a filled date clears it instead of reopening the picker.
                if (currentDate == null) {
                    inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
                    if (inputMethodManager != null && context.getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
                    }

                    viewModel = context.viewModel;
                    if (viewModel != null) {
                        pickerDate = viewModel.getPurchasedDate2();
                    }
                    if (pickerDate == null) {
                        pickerDate = new DateTime();
                    }
                    year = pickerDate.getYear();
                    month = pickerDate.getMonthOfYear() - 1;
                    dayOfMonth = pickerDate.getDayOfMonth();
                    context.datePickerDialog = new DatePickerDialog(
                            context, context.scrollChangeListener, year, month, dayOfMonth);
                    context.datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

                    context.datePickerDialog.show();
                } else {
                    // Clears the stored date, then redraws the field so it no longer shows the old
                    // value.
                    context.viewModel.setPurchasedDate2(null);
                    context.updateDateDisplay();
                }
                return;
        }
    }

}
