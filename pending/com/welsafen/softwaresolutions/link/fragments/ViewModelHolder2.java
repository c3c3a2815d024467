package com.welsafen.softwaresolutions.link.fragments;

/**
 * Passes the ReminderNotificationsFragment to RelatedAppsCallback, despite the field name.
 */
public final class ViewModelHolder2 implements RelatedAppsCallback {
    public final ReminderNotificationsFragment viewModel;

    public ViewModelHolder2(ReminderNotificationsFragment reminderNotificationsFragment) {
        this.viewModel = reminderNotificationsFragment;
    }
}
