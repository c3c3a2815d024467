/*
 * Performs one of four view updates on the usage report screen, selected by `type`, so each can be
 * posted through `runOnUiThread`. Type 0 marks the sync as finishing, 1 re-posts an adapter
 * refresh, 2 resets the progress views, and any other value refreshes the list adapter.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.view.View;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

public final class UsageReportRunnable2 implements Runnable {
    public final int type;
    public final UsageReportActivity activity;

    public UsageReportRunnable2(UsageReportActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        UsageReportActivity activity = this.activity;
        switch (this.type) {
            case 0:
                // Nothing changes unless the progress container is visible. This keeps a hidden
                // container from showing the completed icon or the "few more moments" text.
                if (activity.containerCircleProgress.getVisibility() == View.VISIBLE) {
                    activity.syncCompletedIcon.setVisibility(View.VISIBLE);
                    activity.estimatedTimeText.setText(LinkUtils.getLocalizedResources(activity).getString(R.string.just_a_few_more_moments_while_we_load_your_data));
                }
                break;
            case 1:
                // Posts a new instance with type 3, which falls to the default branch, so the
                // adapter refresh always runs on the UI thread.
                activity.runOnUiThread(new UsageReportRunnable2(activity, 3));
                break;
            case 2:
                // Resets progress to 0 and hides the icon and container. The text goes back to
                // "estimating time remaining", ready for the next sync.
                activity.setCircleProgress(0);
                activity.syncCompletedIcon.setVisibility(View.GONE);
                activity.setContainerVisibility(View.GONE);
                activity.estimatedTimeText.setText(LinkUtils.getLocalizedResources(activity).getString(R.string.estimating_time_remaining));
                break;
            default:
                activity.adapter.refresh();
                break;
        }
    }
}
