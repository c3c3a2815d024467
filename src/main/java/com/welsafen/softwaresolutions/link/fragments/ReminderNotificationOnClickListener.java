package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.link.model.ReminderNotification;

/**
 * Receives the taps on a reminder notification: the row opens its details, the link dismisses it.
 */
public interface ReminderNotificationOnClickListener {
    void onNotificationClick(ReminderNotification notification);

    void onNotificationDismiss(ReminderNotification notification);
}
