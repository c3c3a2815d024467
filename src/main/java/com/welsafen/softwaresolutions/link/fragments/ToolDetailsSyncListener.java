/*
 * Relays tool usage sync progress, from the view model's list callbacks and from the press tool
 * session, to the usage screen. Progress decides which panel is visible. onEmpty keeps the screen
 * on, while onListChanged and onRefresh let it sleep. UI work is posted to the activity's UI
 * thread only while the fragment is attached. Every failure path ends in onSyncError, and session
 * success ends in onSyncFinished. Both update the last-sync text, send a local sync broadcast, and
 * show the no-data message when the usage list is empty.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Intent;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.broadcastReceiver.ToolDetailsSyncProcessBroadcastReceiver;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.ToolListListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class ToolDetailsSyncListener implements ToolListListener, SessionListener {
    public final ToolUsageFragment fragment;

    public ToolDetailsSyncListener(ToolUsageFragment toolUsageFragment) {
        this.fragment = toolUsageFragment;
    }

    @Override // com.welsafen.softwaresolutions.link.viewmodels.ToolListListener
    public void onEmpty() {
        ToolUsageFragment toolUsageFragment = this.fragment;
        // keepScreenOn runs even when the fragment is detached; only the posted UI update needs an
        // activity.
        toolUsageFragment.keepScreenOn();
        if (toolUsageFragment.isAdded() && toolUsageFragment.getActivity() != null) {
            toolUsageFragment.getActivity().runOnUiThread(new UiUpdateRunnable(toolUsageFragment, 2));
        }
    }

    @Override // com.welsafen.softwaresolutions.link.viewmodels.ToolListListener
    public void onItemMoved(int i, int i2) {
        ToolUsageFragment toolUsageFragment = this.fragment;
        // Example: with i2 = 25, the sync panel shows, with the estimate and progress taken from
        // i. With i2 = 19, only the estimate panel shows and i is not used.
        if (i2 >= 20) {
            toolUsageFragment.setEstimatePanelVisibility(8);
            toolUsageFragment.setSyncPanelVisibility(0);
            toolUsageFragment.updateEstimatedTime(i, i2);
            toolUsageFragment.updateProgress(i);
            return;
        }
        toolUsageFragment.setEstimatePanelVisibility(0);
        toolUsageFragment.setSyncPanelVisibility(8);
    }

    @Override // com.welsafen.softwaresolutions.link.viewmodels.ToolListListener
    public void onListChanged() {
        ToolUsageFragment toolUsageFragment = this.fragment;
        toolUsageFragment.allowScreenSleep();
        if (toolUsageFragment.isAdded() && toolUsageFragment.getActivity() != null) {
            toolUsageFragment.getActivity().runOnUiThread(new UiUpdateRunnable(toolUsageFragment, 3));
        }
    }

    @Override // com.welsafen.softwaresolutions.link.viewmodels.ToolListListener
    public void onRefresh() {
        ToolUsageFragment toolUsageFragment = this.fragment;
        toolUsageFragment.allowScreenSleep();
        // refreshUi runs on the calling thread before the UI-thread update is posted.
        toolUsageFragment.refreshUi();
        if (toolUsageFragment.isAdded() && toolUsageFragment.getActivity() != null) {
            toolUsageFragment.getActivity().runOnUiThread(new UiUpdateRunnable(toolUsageFragment, 6));
        }
    }

    public void onSyncError() {
        boolean isEmpty;
        ToolUsageFragment toolUsageFragment = this.fragment;
        toolUsageFragment.refreshUi();
        toolUsageFragment.updateLastSyncText();
        int i = ToolDetailsSyncProcessBroadcastReceiver.DEFAULT_VALUE;
        Intent intent = new Intent("TOOL_DETAILS_SYNC_ERROR");
        // The broadcast and the text view need an attached fragment. refreshUi and the last-sync
        // text update have already run either way.
        if (!toolUsageFragment.isAdded() || toolUsageFragment.getActivity() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(toolUsageFragment.getActivity()).sendBroadcast(intent);
        // An empty usage list shows the localized no_usage_data message. Otherwise the text view
        // is hidden.
        isEmpty = toolUsageFragment.viewModel.usageList.isEmpty();
        TextView textView = toolUsageFragment.loadingText;
        if (isEmpty) {
            textView.setText(LinkUtils.getLocalizedContext(toolUsageFragment.requireContext()).getString(R.string.no_usage_data));
            toolUsageFragment.loadingText.setVisibility(0);
        } else {
            textView.setVisibility(8);
        }
        // This tail differs from onSyncFinished's only in the panel argument: 0 here, 8 there.
        toolUsageFragment.setPanelState(0, false);
    }

    /** No sync could start (the tool is busy or out of range): shown as a failed sync. */
    public void onSyncUnavailable() {
        onSyncError();
    }

    /** The tool's data schema is unknown, so it is not synced: shown as a failed sync. */
    public void onUnknownSchemaRevision() {
        onSyncError();
    }

    public void onSyncFinished() {
        boolean isEmpty;
        ToolUsageFragment toolUsageFragment = this.fragment;
        // The posted UI update, the broadcast and the text changes below need the fragment to be
        // attached. The last-sync text update runs regardless.
        if (toolUsageFragment.getActivity() != null && toolUsageFragment.isAdded()) {
            toolUsageFragment.getActivity().runOnUiThread(new UiUpdateRunnable(toolUsageFragment, 4));
        }
        toolUsageFragment.updateLastSyncText();
        int i = ToolDetailsSyncProcessBroadcastReceiver.DEFAULT_VALUE;
        Intent intent = new Intent("TOOL_DETAILS_SYNC_FINISHED");
        if (!toolUsageFragment.isAdded() || toolUsageFragment.getActivity() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(toolUsageFragment.getActivity()).sendBroadcast(intent);
        isEmpty = toolUsageFragment.viewModel.usageList.isEmpty();
        TextView textView = toolUsageFragment.loadingText;
        if (isEmpty) {
            textView.setText(LinkUtils.getLocalizedContext(toolUsageFragment.requireContext()).getString(R.string.no_usage_data));
            toolUsageFragment.loadingText.setVisibility(0);
        } else {
            textView.setVisibility(8);
        }
        toolUsageFragment.setPanelState(8, false);
    }

    /**
     * The press tool's log sync (GpsTimeoutObserver kind 15, which reads this listener from the
     * usage view model) ended: shown as a finished or a failed sync.
     */
    @Override
    public void onSessionFinished() {
        onSyncFinished();
    }

    @Override
    public void onSessionFailed() {
        onSyncError();
    }
}
