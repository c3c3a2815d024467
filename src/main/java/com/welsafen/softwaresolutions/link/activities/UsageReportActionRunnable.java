/*
 * Hands one integer to one of three static helpers on `UsageReportActivity_`, so the call can be
 * posted as a Runnable. `type` 0 sets circle progress, 1 sets container visibility, and any other
 * value shows loading progress. The same `index` is the argument in each case.
 */
package com.welsafen.softwaresolutions.link.activities;

public final class UsageReportActionRunnable implements Runnable {
    public final int type;
    public final UsageReportActivity_ activity;
    public final int index;

    public UsageReportActionRunnable(UsageReportActivity_ activity, int index, int type) {
        this.type = type;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        // The `index` meaning depends on the branch: a progress value for types 0 and 2, and a
        // visibility value for type 1.
        switch (this.type) {
            case 0:
                UsageReportActivity_.callSuperSetCircleProgress(
                        this.activity,
                        this.index
                );
                break;
            case 1:
                UsageReportActivity_.callSuperSetContainerVisibility(
                        this.activity,
                        this.index
                );
                break;
            default:
                UsageReportActivity_.callSuperShowLoadingProgress(
                        this.activity,
                        this.index
                );
                break;
        }
    }
}
