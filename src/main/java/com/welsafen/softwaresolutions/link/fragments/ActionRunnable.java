/*
 * Runs one follow-up step on a service centers fragment, chosen by the task id fixed at
 * construction, so the step can be posted as a plain Runnable. Ids 1, 2 and 4 hand off to static
 * helpers of the fragment, while the other cases set the loading indicator and the pendingRefresh
 * and pendingReload flags directly.
 */
package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

public final class ActionRunnable implements Runnable {
    public final int taskId;
    public final ServiceCentersFragment target;

    public ActionRunnable(ServiceCentersFragment target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskId) {
            // Id 0 ends a load: the indicator is hidden and nothing is left pending.
            case 0:
                ServiceCenterMapFragment fragment = target;
                fragment.setLoadingVisible(false);
                fragment.pendingRefresh = false;
                fragment.pendingReload = false;
                return;
            case 1:
                ServiceCentersFragment.applyPendingRefresh(target);
                return;
            case 2:
                ServiceCentersFragment.applyPendingReload(target);
                return;
            // Id 3 starts one: the indicator is shown, a refresh is pending and any pending reload
            // is cleared.
            case 3:
                ServiceCenterMapFragment fragment2 = target;
                fragment2.setLoadingVisible(true);
                fragment2.pendingRefresh = true;
                fragment2.pendingReload = false;
                return;
            case 4:
                ServiceCentersFragment.handleLocationChanged(target);
                return;
            // Any other id, negatives included, hides the indicator and leaves only a reload
            // pending.
            default:
                ServiceCentersFragment fragment3 = target;
                fragment3.setLoadingVisible(false);
                fragment3.pendingRefresh = false;
                fragment3.pendingReload = true;
                // The location error is shown only when the view model is loaded or busy;
                // otherwise just the flags change.
                if (fragment3.viewModel.isLoaded || fragment3.viewModel.isBusy) {
                    fragment3.showErrorMessage(LinkUtils.getLocalizedResources(fragment3.requireContext()).getString(R.string.your_current_location_cant_be_detected));
                    return;
                }
                return;
        }
    }
}
