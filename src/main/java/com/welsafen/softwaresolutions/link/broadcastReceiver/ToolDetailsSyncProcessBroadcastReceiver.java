package com.welsafen.softwaresolutions.link.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.activities.UsageReportActivity;
import com.welsafen.softwaresolutions.link.activities.UsageReportSyncListener;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

/**
 * Updates the usage report screen from tool-details sync broadcasts. Broadcasts are ignored until
 * reportHolder is set.
 */
public class ToolDetailsSyncProcessBroadcastReceiver extends BroadcastReceiver {
    /** Read by the usage screen before it sends its sync broadcasts; carries no value of its own. */
    public static final int DEFAULT_VALUE = 0;

    public UsageReportSyncListener reportHolder;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // The started action is filtered out here. Only finished and error change the UI, and any
        // other action does nothing.
        if (reportHolder != null && !"TOOL_DETAILS_SYNC_STARTED".equals(intent.getAction())) {
            UsageReportActivity activity = reportHolder.activity;
            // On success the loading and sync message views are hidden, the adapter redraws, the
            // tool and its usage list are read again and the sync status is refreshed.
            if ("TOOL_DETAILS_SYNC_FINISHED".equals(intent.getAction())) {
                activity.setLoadingVisibility(View.GONE);
                activity.setSyncMessageVisibility(View.GONE, false);
                activity.adapter.refresh();
                activity.viewModel.refreshLists();
                activity.refreshUi();
            } else if ("TOOL_DETAILS_SYNC_ERROR".equals(intent.getAction())) {
                // On error the sync message is shown with the sync-failed text instead.
                activity.progressBar.setVisibility(View.GONE);
                activity.setSyncMessageVisibility(View.VISIBLE, false);
                activity.syncStatusText.setText(LinkUtils.getLocalizedContext(activity).getString(R.string.sync_failed));
                activity.setLoadingVisibility(View.GONE);
            }
        }

    }


}
