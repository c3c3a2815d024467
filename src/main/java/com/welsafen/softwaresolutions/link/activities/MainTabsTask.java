/*
 * Background task that records app usage for the captured MainTabsActivity_. Any Throwable from
 * trackAppUsage goes to the default uncaught-exception handler instead of propagating out of
 * execute.
 */
package com.welsafen.softwaresolutions.link.activities;

import threading.BackgroundTask;

public final class MainTabsTask
        extends BackgroundTask {
    public MainTabsTask(MainTabsActivity_ activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void execute() {
        try {
            MainTabsActivity_.trackAppUsage(activity);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    public final MainTabsActivity_ activity;
}
