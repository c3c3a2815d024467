/*
 * Runnable that calls one of two MainTabsActivity_ bridges on the captured activity: mode 0 calls
 * invokeSuperUpdate, and any other mode calls invokeSuperRefresh.
 */
package com.welsafen.softwaresolutions.link.activities;

public final class MainTabsRunnable
        implements Runnable {
    public MainTabsRunnable(MainTabsActivity_ activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                MainTabsActivity_.invokeSuperUpdate(activity);
                return;
            }
            default: {
                MainTabsActivity_.invokeSuperRefresh(activity);
            }
        }
    }

    public final int mode;

    public final MainTabsActivity_ activity;
}
