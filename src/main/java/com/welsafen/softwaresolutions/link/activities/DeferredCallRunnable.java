/*
 * Runs one deferred call to a static update-estimated-time helper, chosen by type, passing two
 * stored integers. The constructor's parameters do not match the field names one-to-one: `first`
 * stays `first`, the Object argument `second` becomes `target`, and `third` is stored as `second`.
 */
package com.welsafen.softwaresolutions.link.activities;

import com.welsafen.softwaresolutions.link.fragments.UsageReportFragment2;

public final class DeferredCallRunnable implements Runnable {
    public final int type;
    public final int first;
    public final Object target;
    public final int second;

    public DeferredCallRunnable(int first, Object second, int third, int type) {
        this.type = type;
        this.target = second;
        this.first = first;
        this.second = third;
    }

    @Override
    public final void run() {
        // Type 0 casts `target` to `UsageReportActivity_`, and any other type casts it to
        // `UsageReportFragment2`. The caller must pair the type with a matching target, or the
        // cast throws `ClassCastException` when the runnable runs.
        switch (this.type) {
            case 0:
                UsageReportActivity_.callSuperUpdateEstimatedTime(
                        (UsageReportActivity_) target,
                        first,
                        second
                );
                break;
            default:
                UsageReportFragment2.callSuperUpdateEstimatedTime(
                        (UsageReportFragment2) target,
                        first,
                        this.second
                );
                break;
        }
    }
}
