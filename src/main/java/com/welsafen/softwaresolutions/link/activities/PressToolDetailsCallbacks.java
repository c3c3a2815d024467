/*
 * Reacts to cloud sync results and Bluetooth connection events for the press tool details screen,
 * keeping the activity's view model flags, widgets and embedded usage report fragment in step.
 * Sync callbacks use dialog4 and the view model's registration to choose between refreshing the
 * screen and showing a "tool was deleted" dialog. A finished normal sync also refreshes the
 * fragment and, when online with a known schema revision and sync allowed, starts a local trigger
 * log sync. That sync's observer is kept in the fragment view model's syncObserver: it is created
 * only when that field is null, and onDisconnected disposes it and clears the field. Connection
 * callbacks match the event's MAC address against the view model's press tool, case-insensitively,
 * before changing its in-range and ownership flags.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.widget.Toast;

import androidx.appcompat.widget.q2_2;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.fragments.DispatchRunnable;
import com.welsafen.softwaresolutions.link.fragments.ToolDetailsSyncListener;
import com.welsafen.softwaresolutions.link.fragments.UiUpdateRunnable;
import com.welsafen.softwaresolutions.link.fragments.UsageReportFragment2;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver;
import com.welsafen.softwaresolutions.link.viewmodels.PressToolLockMapper;
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockRunnable;
import com.welsafen.softwaresolutions.link.viewmodels.ToolUsageViewModel;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public final class PressToolDetailsCallbacks implements listeners.CloudSyncListener, listeners.BlePressToolListener {

    public final ProductRegistrationPressToolDetailsActivity activity;

    public PressToolDetailsCallbacks(ProductRegistrationPressToolDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToolSyncFinished() {
        String unused = activity.logTag;
        // Parsed as (dialog4 showing) or (registration present). An already visible deletion
        // dialog therefore leads to a refresh instead of a second dialog.
        if (activity.dialog4 != null && activity.dialog4.isShowing() || activity.viewModel.hasRegistration()) {
            activity.refreshToolState();
        } else {
            activity.dialog4 = DialogHelper.createOneButtonDialog(activity,
                    null,
                    LinkUtils.getLocalizedResources(activity).getString(R.string.this_tool_was_deleted_from_another_device),
                    LinkUtils.getLocalizedResources(activity).getString(R.string.ok),
                    activity.secondaryDialogListener);
            activity.dialog4.show();
        }
        // The fragment is touched only when it exists, is added and still has a host activity.
        // getActivity() is dereferenced on the next line, so all three checks are needed.
        if (activity.toolInfoFragment != null && activity.toolInfoFragment.getActivity() != null && activity.toolInfoFragment.isAdded()) {
            UsageReportFragment2 usageReportFragment = activity.toolInfoFragment;
            usageReportFragment.getActivity().runOnUiThread(new UiUpdateRunnable(usageReportFragment, 1));
        }
    }

    @Override
    public void onNormalSyncFinished() {
        String unused = activity.logTag;
        // Progress is hidden before the branch, so the deletion dialog never appears over a
        // spinner.
        activity.hideProgress();
        if (activity.dialog4 != null && activity.dialog4.isShowing() || activity.viewModel.hasRegistration()) {
            // The press tool is reloaded before onRegistrationRefreshed and refreshToolState so
            // both read the synced values.
            activity.viewModel.refreshPressTool();
            activity.onRegistrationRefreshed();
            activity.refreshToolState();
        } else {
            activity.dialog4 = DialogHelper.createOneButtonDialog(activity,
                    null,
                    LinkUtils.getLocalizedResources(activity).getString(R.string.this_tool_was_deleted_from_another_device),
                    LinkUtils.getLocalizedResources(activity).getString(R.string.ok),
                    activity.secondaryDialogListener);
            activity.dialog4.show();
        }
        // Unlike onToolSyncFinished, this path does not check isAdded or getActivity. The calls
        // below assume the fragment still has a context.
        if (activity.toolInfoFragment != null) {
            activity.toolInfoFragment.viewModel.refreshLists();
            activity.toolInfoFragment.updateViews();
            // The fragment's sync status is reset before any new local sync is started below.
            activity.toolInfoFragment.syncStatusHolder.reset();
            UsageReportFragment2 usageReportFragment = activity.toolInfoFragment;
            // Without a network the else branch sets the sync state to 0 and shows a no-connection
            // toast. No local sync is attempted.
            if (LinkUtils.isNetworkConnected(usageReportFragment.getActivity())) {
                ToolUsageViewModel toolViewModel = usageReportFragment.viewModel;
                RegisteredBLEPressTool tool = (RegisteredBLEPressTool) toolViewModel.pressTool;
                // A missing tool and an unknown schema revision both take the unknown-schema
                // branch.
                if (tool != null && tool.hasKnownSchemaRevision()) {
                    if (toolViewModel.canSync()) {
                        // Starts a sync only when none is running yet
                        if (toolViewModel.syncObserver == null) {
                            // The observer is stored before subscribing, so a repeated call sees a
                            // non-null field and does not start a second sync. The chain runs on
                            // the io scheduler and delivers on the provider's observe scheduler.
                            // takeLast(1) keeps only the final emission, which is delayed two
                            // seconds before the flatMap. The ToolLockRunnable in doFinally runs
                            // on completion, error and disposal alike.
                            toolViewModel.syncObserver = new GpsTimeoutObserver(toolViewModel, 15);
                            ((communication.ConnectionListenerRegistry) toolViewModel.getToolSession()).syncLocalTriggerLogs((RegisteredBLEPressTool) toolViewModel.pressTool)
                                    .doOnComplete(new ToolLockRunnable(toolViewModel, 0))
                                    .doOnSubscribe(new PressToolLockMapper(toolViewModel)).takeLast(1).delay(2L, TimeUnit.SECONDS)
                                    .flatMap(new PressToolLockMapper(toolViewModel)).doFinally(new ToolLockRunnable(toolViewModel, 1))
                                    .subscribeOn(Schedulers.io()).observeOn(schedulers.SchedulerProvider.observeScheduler())
                                    .subscribe((GpsTimeoutObserver) toolViewModel.syncObserver);
                        }
                    } else {
                        // When the view model reports that sync is not possible, only the listener
                        // is told, and only if one is set.
                        ToolDetailsSyncListener listener = (ToolDetailsSyncListener) toolViewModel.listener;
                        if (listener != null) {
                            listener.onSyncUnavailable();
                        }
                    }
                } else {
                    ToolDetailsSyncListener listener = (ToolDetailsSyncListener) toolViewModel.listener;
                    if (listener != null) {
                        listener.onUnknownSchemaRevision();
                    }
                    // Any exception while reading the tool's serial, server id or model, such as a
                    // null connected tool model, is printed and swallowed so the callback still
                    // returns normally.
                    try {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("SerialNumber", String.valueOf(((RegisteredBLEPressTool) toolViewModel.pressTool).getSerialNumber()));
                        map.put("ServerId", String.valueOf(((RegisteredBLEPressTool) toolViewModel.pressTool).getServerId()));
                        map.put("ProductId", String.valueOf(((RegisteredBLEPressTool) toolViewModel.pressTool).getConnectedToolModel().getProductId()));
                        map.put("ModelId", String.valueOf(((RegisteredBLEPressTool) toolViewModel.pressTool).getConnectedToolModel().getId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // With no network, the sync state is set to 0 and a short toast explains why.
                usageReportFragment.setSyncState(0, false);
                Toast.makeText(usageReportFragment.requireContext(),
                        LinkUtils.getLocalizedResources(usageReportFragment.requireContext()).getString(R.string.no_internet_connection),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onInRange(final String macAddress) {
        // updateContainerWidgets runs whenever a press tool is loaded, even when the MAC does not
        // match. Only the in-range flag depends on the match.
        if (activity.viewModel.pressTool != null) {
            if (activity.viewModel.pressTool.getMacAddress() != null && activity.viewModel.pressTool.getMacAddress().equalsIgnoreCase(macAddress)) {
                activity.viewModel.pressTool.setInRange(true);
            }
            activity.updateContainerWidgets();
        }
    }

    @Override
    public void onSyncError() {
        String unused = activity.logTag;
        activity.hideProgress();
        if (activity.dialog4 != null && activity.dialog4.isShowing() || activity.viewModel.hasRegistration()) {
            activity.viewModel.refreshPressTool();
            activity.onRegistrationRefreshed();
            activity.refreshToolState();
        } else {
            activity.dialog4 = DialogHelper.createOneButtonDialog(activity,
                    null,
                    LinkUtils.getLocalizedResources(activity).getString(R.string.this_tool_was_deleted_from_another_device),
                    LinkUtils.getLocalizedResources(activity).getString(R.string.ok),
                    activity.secondaryDialogListener);
            activity.dialog4.show();
        }
        // The log tag is read again after the dialog decision, but nothing else happens here.
        String unused2 = activity.logTag;
    }

    @Override
    public void onDisconnected(String macAddress) {
        // Only a disconnect of this screen's own tool, matched by MAC ignoring case, changes its
        // flags.
        if ((activity.viewModel.pressTool != null) && (activity.viewModel.pressTool.getMacAddress() != null) && (activity.viewModel.pressTool.getMacAddress().equalsIgnoreCase(macAddress))) {
            // The event is logged before isOwned is cleared on the next lines; reversing the order
            // would suppress every disconnect event.
            if (activity.viewModel.isOwned && activity.viewModel.registration != null && activity.viewModel.registration.getProduct() != null && activity.viewModel.registration.getRegisteredBLETool().getConnectedToolModel() != null) {
                AbstractMap<String, String> map = new LinkedHashMap<>();
                map.put("SerialNumber", activity.viewModel.registration.getSerialNumber());
                activity.analyticsLogger.logEvent(new DispatchingHandler(AnalyticsCategoryType.P, "Connected Tool", 14), new app.emoji.KindedFactory("PDP", 0, activity.viewModel.registration.getProduct().getProductColor(), "Tool-Disconnect"), new q2_2(String.valueOf(activity.viewModel.registration.getProductId()), activity.viewModel.registration.getProductName(), null, map, 16), false);
            }
            // Ownership and in-range are both cleared, so the widgets redraw in the disconnected
            // state.
            activity.viewModel.isOwned = false;
            activity.viewModel.pressTool.setInRange(false);
            activity.updateContainerWidgets();
        }
        // This fragment block runs for any MAC, not only a matching one.
        if (activity.toolInfoFragment != null) {
            // The running sync's UI is refreshed and its observer disposed only while the session
            // reports it is syncing.
            if (((communication.ConnectionListenerRegistry) activity.toolInfoFragment.viewModel.getToolSession()).isSyncing()) {
                activity.toolInfoFragment.refreshUi();
                GpsTimeoutObserver multiTaskObserver = (GpsTimeoutObserver) activity.toolInfoFragment.viewModel.syncObserver;
                if (multiTaskObserver != null && !multiTaskObserver.isDisposed()) {
                    multiTaskObserver.dispose();
                }
            }
            // The field is cleared even when nothing was disposed, so the null check in
            // onNormalSyncFinished allows the next sync to start.
            activity.toolInfoFragment.viewModel.syncObserver = null;
        }
    }

    /**
     * Nothing is done when a sync is triggered.
     */
    @Override
    public void triggerSync() {

    }

    @Override
    public void onService(boolean supported) {
        // The widgets are redrawn only when the flag actually changes, so repeated identical
        // reports cost nothing.
        if (activity.viewModel.isSynced != supported) {
            activity.viewModel.isSynced = supported;
            activity.updateContainerWidgets();
        }
    }

    @Override
    public void onConnected(final String macAddress) {
        // The tool is reloaded before the MAC comparison, so the match uses current data. isOwned
        // is set to true whatever MAC is reported.
        activity.viewModel.refreshPressTool();
        activity.viewModel.isOwned = true;
        if ((activity.viewModel.pressTool != null) && (activity.viewModel.pressTool.getMacAddress() != null) && (activity.viewModel.pressTool.getMacAddress().equalsIgnoreCase(macAddress))) {
            activity.viewModel.pressTool.setInRange(false);
            if (activity.viewModel.registration != null && activity.viewModel.registration.getProduct() != null && activity.viewModel.registration.getRegisteredBLETool().getConnectedToolModel() != null) {
                AbstractMap<String, String> map = new LinkedHashMap<>();
                map.put("SerialNumber", activity.viewModel.registration.getSerialNumber());
                activity.analyticsLogger.logEvent(new DispatchingHandler(AnalyticsCategoryType.P, "Connected Tool", 14), new app.emoji.KindedFactory("PDP", 0, activity.viewModel.registration.getProduct().getProductColor(), "Tool-Connect"), new q2_2(String.valueOf(activity.viewModel.registration.getProductId()), activity.viewModel.registration.getProductName(), null, map, 16), false);
            }
            activity.updateContainerWidgets();
        }
        String unused = activity.logTag;
        // The connection time is saved for every connect event, not only a matching one.
        activity.saveConnectedTimestamp();
    }

    @Override
    public void onMaintenance(boolean supported) {
        // Same change-only update as onService, applied to the isActive flag.
        if (activity.viewModel.isActive != supported) {
            activity.viewModel.isActive = supported;
            activity.updateContainerWidgets();
        }
    }

    @Override
    public void onStart() {
        String unused = activity.logTag;
        if (activity.toolInfoFragment != null && activity.toolInfoFragment.getActivity() != null && activity.toolInfoFragment.isAdded()) {
            // The runnable is posted to the UI thread and only while the fragment is attached.
            activity.toolInfoFragment.getActivity().runOnUiThread(new DispatchRunnable(activity.toolInfoFragment, 5));
        }
    }
}
