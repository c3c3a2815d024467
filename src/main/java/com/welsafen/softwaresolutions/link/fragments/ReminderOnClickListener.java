package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.link.viewmodels.ReminderDescriptor;

/**
 * Receives the taps on a reminder row: the text opens its details, the action button toggles it.
 */
public interface ReminderOnClickListener {
    void onReminderClick(ReminderDescriptor reminder);

    void onReminderActionClick(ReminderDescriptor reminder);
}
