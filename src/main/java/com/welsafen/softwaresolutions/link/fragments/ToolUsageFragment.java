/*
 * Shows a registered press tool's usage data and the progress of its syncs, keeping views in step
 * with a ToolUsageViewModel. onCreate reads the tool from the "extraproductregistration" argument
 * and gets the view model, receiver, sync service and settings provider from ToolboxApplication's
 * tool helper. onResume registers local broadcast receivers for connection and cloud sync events,
 * and attaches listeners to the view model and its tool session. onDestroy undoes those
 * registrations and clears the static tool helper. The remaining methods each update part of the
 * UI, mostly skipping work when their views are null or the fragment is detached. persistAndSync
 * records a connected tool's last connection time and schedules a cloud sync.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.broadcastReceiver.BLEPressToolBroadcastReceiver;
import com.welsafen.softwaresolutions.link.broadcastReceiver.CloudSyncBroadcastReceiver;
import com.welsafen.softwaresolutions.link.customViews.CircleProgress;
import com.welsafen.softwaresolutions.link.customViews.RelativeLayoutWithChevronAnimationOnTouch;
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher;
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.ScanCallbackDispatcher;
import com.welsafen.softwaresolutions.link.viewmodels.ToolUsageViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.SwitchableCallback;

import java.util.Locale;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import adapters.UsageAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.di.AppComponent;
import toolstate.ToolEventSource;
import lifecycle.ToolFilter;
import analytics.AnalyticsTracker;

public class ToolUsageFragment extends ToolboxBaseFragment {

    /**
     * Passed as the kind to UiUpdateRunnable by refreshUi.
     */
    public static final int DEFAULT_VALUE = 0;
    public Locale locale;
    public ToolUsageViewModel viewModel;
    public UsageAdapter syncStatusHolder;
    public TextView lastSyncText;
    public View connectedIconA;
    public View disconnectedPanel;
    public View connectedPanel;
    public ImageView actionIcon;
    public CircleProgress progressRing;
    public View syncPanel;
    public View estimatePanel;
    public View syncDetailsView;
    public RelativeLayoutWithChevronAnimationOnTouch chevronLayout;
    public RecyclerView recyclerView;
    public View connectedIconB;
    public TextView estimatedTimeText;
    public ImageView statusIcon;
    public TextView loadingText;
    public BLEPressToolBroadcastReceiver pressToolReceiver;
    public AnalyticsTracker usageDataProvider;
    /**
     * Set when pressToolReceiver is registered in onResume and cleared in onDestroy, so the
     * receiver is registered once however often the fragment resumes.
     */
    public boolean receiverRegistered;
    public CloudSyncServicePostLollipop cloudSyncService;

    @Override
    public final ToolFilter getLifecycleDelegate() {
        return viewModel;
    }

    public void allowScreenSleep() {
        // getActivity returns null once the fragment is detached, so both checks guard the window
        // access.
        if (getActivity() != null && isAdded()) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void keepScreenOn() {
        if (getActivity() != null && isAdded()) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public final void refreshUi() {
        if (getActivity() != null && isAdded()) {
            // Posting to the UI thread lets this be called from any thread.
            getActivity().runOnUiThread(new UiUpdateRunnable(this, DEFAULT_VALUE));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments holding a RegisteredBLEPressTool under this
        // key, because onResume and onDestroy use viewModel and pressToolReceiver unconditionally.
        if (getArguments()
                .getSerializable(
                        "extraproductregistration")
                != null) {
            AppComponent appComponent;
            androidx.appcompat.widget.q2_2 toolHelper =
                    ToolboxApplication.getToolHelper(
                            (RegisteredBLEPressTool) getArguments()
                                    .getSerializable(
                                            "extraproductregistration"));
            viewModel = toolHelper.L();
            pressToolReceiver = new BLEPressToolBroadcastReceiver();
            appComponent = (AppComponent) toolHelper.d;
            ActionDispatcher actionDispatcher = appComponent.appModule;
            cloudSyncService =
                    new CloudSyncServicePostLollipop();
            usageDataProvider =
                    (AnalyticsTracker) appComponent.settingsProvider.get();
            // The view model gets the same tool the helper was looked up with, read again from the
            // arguments.
            viewModel.pressTool = (RegisteredBLEPressTool) getArguments()
                    .getSerializable("extraproductregistration");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ToolboxApplication.toolHelper = null;
        // The flag is reset with the unregistration, so a later onResume registers the receiver
        // again.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(pressToolReceiver);
        receiverRegistered = false;
        ScanCallbackDispatcher scanCallback = (ScanCallbackDispatcher) viewModel.scanCallback;
        // The listener is removed from the tool session before the references are cleared, because
        // removeListener needs the same instance that onResume added.
        if (scanCallback != null) {
            ((ToolEventSource) viewModel.getToolSession()).removeListener(scanCallback);
            Objects.toString((ScanCallbackDispatcher) viewModel.scanCallback);
            viewModel.selectedTool = null;
            viewModel.scanCallback = null;
        }
        FragmentActivity activity = getActivity();
        // Unregisters the cloud sync receiver that onResume created, if there is one.
        if ((CloudSyncBroadcastReceiver) viewModel.cloudSyncReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver((CloudSyncBroadcastReceiver) viewModel.cloudSyncReceiver);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        // The null check keeps one cloud sync receiver per view model across resumes. It is built
        // with a SwitchableCallback of kind 9 and registered with the filter made from the four
        // cloud sync action names.
        if ((CloudSyncBroadcastReceiver) viewModel.cloudSyncReceiver == null) {
            viewModel.cloudSyncReceiver = new CloudSyncBroadcastReceiver(new SwitchableCallback(viewModel, 9));
            IntentFilter cloudSyncFilter = androidx.lifecycle.f1_2.m("CLOUD_NORMAL_SYNC_FINISHED", "CLOUD_TOOL_SYNC_FINISHED",
                    "CLOUD_SYNC_STARTED", "CLOUD_SYNC_ERROR");
            LocalBroadcastManager.getInstance(activity).registerReceiver((CloudSyncBroadcastReceiver) viewModel.cloudSyncReceiver, cloudSyncFilter);
        }
        // pressToolReceiver listens for connect, disconnect and BLE sync trigger broadcasts.
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("STATE_CONNECTED");
            intentFilter.addAction("STATE_DISCONNECTED");
            intentFilter.addAction("TRIGGER_BLE_SYNC");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(pressToolReceiver, intentFilter);
            receiverRegistered = true;
        }
        // Both selectedTool and listener are replaced on every resume with a listener bound to
        // this fragment; onDestroy sets selectedTool back to null.
        viewModel.selectedTool = new ToolDetailsSyncListener(this);
        // The scan callback is created only when absent, so this path never adds a second listener
        // to the tool session.
        if ((ScanCallbackDispatcher) viewModel.scanCallback == null) {
            ScanCallbackDispatcher scanCallback = new ScanCallbackDispatcher(viewModel, 1);
            viewModel.scanCallback = scanCallback;
            ((ToolEventSource) viewModel.getToolSession()).addListener(scanCallback);
        }
        viewModel.listener = new ToolDetailsSyncListener(this);
        // While a sync runs, the loading text shows only until the first usage rows exist, and
        // setPanelState(VISIBLE, true) shows the connected panel and both connected icons.
        // Otherwise setPanelState(GONE, false) hides all five views.
        if (viewModel.isSyncing()) {
            if (viewModel.usageList.isEmpty()) {
                loadingText.setText(
                        LinkUtils.getLocalizedResources(requireContext())
                                .getString(R.string.loading_usage_data));
                loadingText.setVisibility(View.VISIBLE);
            } else {
                loadingText.setVisibility(View.GONE);
            }
            setPanelState(View.VISIBLE, true);
        } else {
            setPanelState(View.GONE, false);
        }
        // The chevron row appears only when there are usage rows to expand into.
        if (viewModel.usageList.isEmpty()) {
            chevronLayout.setVisibility(View.GONE);
        } else {
            chevronLayout.setVisibility(View.VISIBLE);
        }
    }

    // Shows the connected views when isVisible is set, the disconnected ones otherwise
    /** The sync panel's state, as the press tool screen's callbacks set it. */
    public final void setSyncState(int state, boolean isVisible) {
        setPanelState(state, isVisible);
    }

    /** The views redrawn from the view model, as refreshUi does. */
    public final void updateViews() {
        refreshUi();
    }

    /**
     * state is a View visibility constant applied directly to connectedIconA, and isVisible
     * decides the connected panel and connectedIconB. disconnectedPanel and actionIcon show only
     * for state VISIBLE with isVisible false. For example, (VISIBLE, false) shows
     * disconnectedPanel, connectedIconA and actionIcon, and hides connectedPanel and
     * connectedIconB.
     */
    public final void setPanelState(int state, boolean isVisible) {
        if (connectedPanel != null && actionIcon != null && disconnectedPanel != null) {
            connectedPanel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            // actionIcon is made clickable on every call, whether or not it ends up visible.
            actionIcon.setClickable(true);
            disconnectedPanel.setVisibility((state == View.VISIBLE && !isVisible) ? View.VISIBLE : View.GONE);
            connectedIconB.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            connectedIconA.setVisibility(state);
            actionIcon.setVisibility((state == View.VISIBLE && !isVisible) ? View.VISIBLE : View.GONE);
        }
    }

    public void updateProgress(int pct) {
        if (progressRing != null) {
            // pct goes straight to CircleProgress; no range is enforced here.
            progressRing.setProgress(pct);
        }
    }

    /** The progress ring itself; the sync completed icon takes its place once the sync ends. */
    public void setProgressPanelVisibility(int visibility) {
        if (progressRing != null) {
            progressRing.setVisibility(visibility);
        }
    }

    public void setSyncPanelVisibility(int visibility) {
        if (syncPanel != null) {
            syncPanel.setVisibility(visibility);
        }
    }

    public void setEstimatePanelVisibility(int visibility) {
        if (estimatePanel != null) {
            estimatePanel.setVisibility(visibility);
        }
    }

    public void updateEstimatedTime(int totalRecords, int remainingRecords) {
        // The estimate is computed from the total and remaining record counts for the view model's
        // tool before the attachment checks.
        String lTime = LinkUtils.formatRemainingTime(totalRecords, remainingRecords, getActivity(), (RegisteredBLEPressTool) viewModel.pressTool);
        // A null lTime means no estimate, and the previous text stays in place.
        if (getActivity() != null && !getActivity().isFinishing() && isAdded() && lTime != null) {
            estimatedTimeText.setText(
                    String.format(
                            LinkUtils.getLocalizedResources(requireContext())
                                    .getString(R.string.estimated_time_remaining), lTime));
        }
    }

    // Method to update the empty state view
    public final void updateEmptyState() {
        if (viewModel.usageList.isEmpty()) {
            // Unlike onResume, this shows loadingText without setting its text.
            loadingText.setVisibility(View.VISIBLE);
            chevronLayout.setVisibility(View.GONE);
        } else {
            loadingText.setVisibility(View.GONE);
            chevronLayout.setVisibility(View.VISIBLE);
        }
    }

    public void updateLastSyncText() {
        // The sync details row is hidden when there is no tool, no usage rows or no view.
        // Otherwise it shows the view model's purchased date as the last sync time.
        if ((RegisteredBLEPressTool) viewModel.pressTool == null || viewModel.usageList.isEmpty() || syncDetailsView == null) {
            if (syncDetailsView != null) {
                syncDetailsView.setVisibility(View.GONE);
            }
            return;
        }
        syncDetailsView.setVisibility(View.VISIBLE);
        // With no date, a "not synced yet" message replaces the timestamp.
        if (viewModel.getPurchasedDate() == null) {
            lastSyncText.setText(
                    LinkUtils.getLocalizedResources(requireContext())
                            .getString(R.string.usage_data_not_synced_yet));
        } else {
            if (viewModel.getPurchasedDate() != null) {
                DateTime now = new DateTime();
                String formattedDate;
                // Only the year is compared. A date in the current year uses "MMM dd h:mm a", and
                // any other year also prints the four-digit year after the day, both in this
                // fragment's locale.
                if (viewModel.getPurchasedDate().getYear() == now.getYear()) {
                    String formatdate = "MMM dd h:mm a";
                    formattedDate = LinkUtils.formatDateCapitalized(viewModel.getPurchasedDate(), formatdate, locale);
                    lastSyncText.setText(
                            String.format(
                                    LinkUtils.getLocalizedResources(requireContext())
                                            .getString(R.string.last_sync_on), formattedDate));
                } else {
                    String formatdate = "MMM dd yyyy h:mm a";
                    formattedDate = LinkUtils.formatDateCapitalized(viewModel.getPurchasedDate(), formatdate, locale);
                    lastSyncText.setText(
                            String.format(
                                    LinkUtils.getLocalizedResources(requireContext())
                                            .getString(R.string.last_sync_on), formattedDate));
                }
            }
        }
    }

    public final void persistAndSync() {
        // Only a connected tool gets its last connected time stamped, in UTC, and saved through
        // the tool store.
        if (viewModel.isToolConnected()) {
            RegisteredBLETool tool = (RegisteredBLEPressTool) viewModel.pressTool;
            if (tool != null) {
                tool.setLastConnectedTimestamp(DateTime.now().toDateTime(DateTimeZone.UTC));
                ((com.welsafen.softwaresolutions.link.managers.PressToolRepository) viewModel.getToolStore()).updateTool((RegisteredBLEPressTool) viewModel.pressTool);
            }
        }
        // A cloud sync is scheduled only with an attached activity and when the view model reports
        // no sync in progress, so no second request is made while one runs.
        if (getActivity() != null && !viewModel.isSyncing()) {
            cloudSyncService.scheduleSync(
                    getActivity(), (RegisteredBLEPressTool) viewModel.pressTool);
            Objects.toString((RegisteredBLEPressTool) viewModel.pressTool);
        } else {
            Objects.toString(getActivity());
        }
    }
}
