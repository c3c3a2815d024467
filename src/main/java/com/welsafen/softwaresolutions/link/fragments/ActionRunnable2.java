/*
 * Runs one of three static calls on UsageReportFragment2 for the fragment given at construction,
 * picked by the action code: 0 calls callSuperKeepScreenOn, 1 calls callSuperAllowScreenSleep, and
 * any other value calls callSuperUpdateLastSyncText.
 */
package com.welsafen.softwaresolutions.link.fragments;

public final class ActionRunnable2 implements Runnable {
    public final int action;
    public final UsageReportFragment2 fragment;

    public ActionRunnable2(UsageReportFragment2 usageReportFragment2, int action) {
        this.action = action;
        this.fragment = usageReportFragment2;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                UsageReportFragment2.callSuperKeepScreenOn(this.fragment);
                return;
            case 1:
                UsageReportFragment2.callSuperAllowScreenSleep(this.fragment);
                return;
            // Action 2, or any negative or larger code, lands here.
            default:
                UsageReportFragment2.callSuperUpdateLastSyncText(this.fragment);
                return;
        }
    }
}
