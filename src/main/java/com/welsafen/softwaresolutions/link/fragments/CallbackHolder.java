package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.link.composables.ReminderMoreInfoAction;
import com.welsafen.softwaresolutions.link.composables.ReminderToggleAction;
import com.welsafen.softwaresolutions.link.viewmodels.ReminderDescriptor;

/**
 * Lets a RemindersFragment be passed where a FragmentCallback is expected; fixed at construction.
 * A reminder's text opens its details and its button toggles it.
 */
public final class CallbackHolder implements FragmentCallback, ReminderOnClickListener {
    public final RemindersFragment fragment;

    public CallbackHolder(RemindersFragment callbacks) {
        this.fragment = callbacks;
    }

    @Override
    public void onReminderClick(ReminderDescriptor reminder) {
        new ReminderMoreInfoAction(this, reminder).invoke();
    }

    @Override
    public void onReminderActionClick(ReminderDescriptor reminder) {
        new ReminderToggleAction(this, reminder).invoke();
    }
}
