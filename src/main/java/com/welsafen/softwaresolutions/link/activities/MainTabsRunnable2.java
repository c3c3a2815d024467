package com.welsafen.softwaresolutions.link.activities;

/**
 * Defers a two-argument call on UsageReportActivity_: mode 0 updates the estimated time with the
 * two values.
 */
public final class MainTabsRunnable2 implements Runnable {
    public final int first;
    public final UsageReportActivity_ activity;
    public final int second;
    public final int mode;

    public MainTabsRunnable2(int first, UsageReportActivity_ activity, int second, int mode) {
        this.first = first;
        this.activity = activity;
        this.second = second;
        this.mode = mode;
    }

    @Override
    public final void run() {
        UsageReportActivity_.callSuperUpdateEstimatedTime(activity, first, second);
    }
}
