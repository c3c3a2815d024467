/*
 * Passes cloud sync events to a ReminderNotificationsFragment: when either a normal or a tool sync
 * finishes, the fragment's view model value is set to null, while start and error events do
 * nothing.
 */
package com.welsafen.softwaresolutions.link.fragments;

import listeners.CloudSyncListener;

public final class LoadingStateListener implements CloudSyncListener {
    public final ReminderNotificationsFragment fragment;

    public LoadingStateListener(ReminderNotificationsFragment reminderNotificationsFragment) {
        this.fragment = reminderNotificationsFragment;
    }

    @Override
    public void onSyncError() {
    }

    @Override
    public void onNormalSyncFinished() {
        this.fragment.getViewModel().setValue(null);
    }

    @Override
    public void onToolSyncFinished() {
        this.fragment.getViewModel().setValue(null);
    }

    @Override
    public void onStart() {
    }
}
