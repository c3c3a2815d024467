package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.managers.AccountManager;

import lifecycle.ToolFilter;

/**
 * State of the initial setup screens: the account manager they read the session through, and,
 * for the initial sync, the sync manager and the callback of the screen that waits for it. The
 * screens do the work, so the lifecycle calls change nothing here.
 */
public final class InitialSetupViewModel implements ToolFilter {
    public final int kind;
    public AccountManager accountManager;
    public Object syncManager;
    public Object callback;
    /** The app, for the texts of the initial sync's messages. */
    public android.app.Application application;

    public InitialSetupViewModel(int kind) {
        this.kind = kind;
    }
}
