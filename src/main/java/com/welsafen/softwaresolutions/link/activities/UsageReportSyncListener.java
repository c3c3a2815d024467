/*
 * Turns sync and tool-list callbacks into usage report screen updates by calling methods on the
 * activity. Callbacks that only touch views go through `runOnUiThread` using
 * `UsageReportRunnable2` with type 0 or 2. The other callbacks call the activity directly, so they
 * rely on their caller's thread.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.view.View;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.ToolListListener;

import listeners.CloudSyncListener;

public final class UsageReportSyncListener implements CloudSyncListener, ToolListListener {
    public final UsageReportActivity activity;

    public UsageReportSyncListener(UsageReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemMoved(int pos, int numItems) {
        UsageReportActivity activity = this.activity;
        // Loading progress is updated for every move. The time estimate and circle are shown only
        // for large lists.
        activity.showLoadingProgress(pos);
        // With 20 or more items, the estimate and circle progress are shown at `pos`, for example
        // `pos` 5 of `numItems` 25. With 19 or fewer, for example 10, the container is hidden and
        // no estimate is made.
        if (numItems >= 20) {
            activity.updateEstimatedTime(pos, numItems);
            activity.setCircleProgress(pos);
            activity.setContainerVisibility(View.VISIBLE);
            activity.syncCompletedIcon.setVisibility(View.GONE);
        } else {
            activity.setContainerVisibility(View.GONE);
        }
    }

    @Override
    public void onSyncError() {
        UsageReportActivity activity = this.activity;
        activity.syncCompletedIcon.setVisibility(View.GONE);
        // Clears the loading state, hides the completed icon and container, and replaces the
        // status with the localized "sync failed" text.
        activity.setLoadingState(0, false);
        activity.syncStatusText.setText(LinkUtils.getLocalizedResources(activity).getString(R.string.sync_failed));
        activity.setContainerVisibility(View.GONE);
    }

    @Override
    public void onListChanged() {
        UsageReportActivity activity = this.activity;
        // Posts type 0, which shows the completed icon only if the progress container is still
        // visible.
        activity.runOnUiThread(new UsageReportRunnable2(activity, 0));
    }

    /**
     * Left empty, so finishing a normal sync changes no view by itself.
     */
    @Override
    public void onNormalSyncFinished() {
    }

    @Override
    public void onEmpty() {
        UsageReportActivity activity = this.activity;
        // Posts type 2, which resets the progress views to their initial state on the UI thread.
        activity.runOnUiThread(new UsageReportRunnable2(activity, 2));
    }

    /**
     * Left empty, so finishing a tool sync also changes no view by itself.
     */
    @Override
    public void onToolSyncFinished() {
    }

    @Override
    public void onRefresh() {
        this.activity.showSyncFailed();
    }

    @Override
    public void onStart() {
        // Turns the loading state on at the start of a sync. `onSyncError` turns it off with the
        // same first argument, 0.
        this.activity.setLoadingState(0, true);
    }

}
