/*
 * Carries one int to UsageReportFragment2 through its static helpers, chosen by mode. Mode 0 calls
 * callSuperUpdateProgress, mode 1 calls callSuperSetSyncPanelVisibility and any other value calls
 * callSuperSetEstimatePanelVisibility. Both fields are final, so each instance runs with the value
 * it was built with.
 */
package com.welsafen.softwaresolutions.link.fragments;

public final class StaticDispatchRunnable implements Runnable {
    public final int mode;

    public final UsageReportFragment2 owner;
    public final int value;

    public StaticDispatchRunnable(UsageReportFragment2 owner, int value, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        int i = this.value;
        UsageReportFragment2 fragment = this.owner;
        switch (this.mode) {
            case 0:
                UsageReportFragment2.callSuperUpdateProgress(fragment, i);
                return;
            case 1:
                UsageReportFragment2.callSuperSetSyncPanelVisibility(fragment, i);
                return;
            default:
                UsageReportFragment2.callSuperSetEstimatePanelVisibility(fragment, i);
                return;
        }
    }
}
