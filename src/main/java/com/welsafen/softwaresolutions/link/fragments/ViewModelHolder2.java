/*
 * Holds the reminder notifications fragment and answers each row click or dismiss by building a
 * new action object from this holder and the clicked notification, then invoking it at once.
 */
package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.link.composables.ReminderNotificationDetailsAction;
import com.welsafen.softwaresolutions.link.composables.ReminderNotificationDismissAction;
import com.welsafen.softwaresolutions.link.model.ReminderNotification;

/**
 * Passes the ReminderNotificationsFragment to RelatedAppsCallback. A notification's row opens its
 * details and its link dismisses it.
 */
public final class ViewModelHolder2 implements RelatedAppsCallback, ReminderNotificationOnClickListener {
    public final ReminderNotificationsFragment fragment;

    public ViewModelHolder2(ReminderNotificationsFragment reminderNotificationsFragment) {
        this.fragment = reminderNotificationsFragment;
    }

    @Override
    public void onNotificationClick(ReminderNotification notification) {
        // No action object is kept after invoke, so each click is handled on its own.
        new ReminderNotificationDetailsAction(this, notification).invoke();
    }

    @Override
    public void onNotificationDismiss(ReminderNotification notification) {
        new ReminderNotificationDismissAction(this, notification).invoke();
    }
}
