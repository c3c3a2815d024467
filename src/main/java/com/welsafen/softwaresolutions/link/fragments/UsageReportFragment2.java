/*
 * A usage-report screen built on ToolUsageFragment. onCreateView keeps the root view in mRootView,
 * and internalFindViewById searches that view. onViewChanged fills the inherited view fields, sets
 * the locale, starts the view model load and wires the usage list and click listeners. Each
 * view-updating override only posts a runnable tagged with a mode number. A runnable that called
 * the override again would just post once more, so the static callSuper methods and the private
 * super helpers give it a path to the ToolUsageFragment code. onDestroyView clears every view
 * reference.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.activities.DeferredCallRunnable;
import com.welsafen.softwaresolutions.link.customViews.CircleProgress;
import com.welsafen.softwaresolutions.link.customViews.CustomLinearLayoutManager;
import com.welsafen.softwaresolutions.link.customViews.RelativeLayoutWithChevronAnimationOnTouch;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteResponseMapper;
import adapters.UsageAdapter;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

import java.util.HashMap;
import java.util.Locale;

/**
 * Wraps ToolUsageFragment so its view-updating overrides run inside runnables posted to the main thread.
 * Views are bound by id once the root view exists.
 */
public final class UsageReportFragment2 extends ToolUsageFragment implements HasViews, OnViewChangedListener {


    /**
     * Created with argument 1 and kept for the fragment's life. onCreate installs it in n_2.b only
     * while super.onCreate runs, and onViewCreated passes this fragment to it.
     */
    public final okhttp3.internal.connection.n_2 dispatchHelper = new okhttp3.internal.connection.n_2(1);
    /**
     * Null before onCreateView and after onDestroyView; in both states internalFindViewById
     * returns null for every id.
     */
    public View mRootView;
    /**
     * The sync completed icon and the last sync summary, hidden while a sync shows its loading
     * state (DispatchRunnable kind 5).
     */
    public View usageView;
    public View summaryView;

    public UsageReportFragment2() {
        new HashMap<>();
    }

    // Static entry points that let the posted runnables reach the superclass implementations.
    public static void callSuperUpdateProgress(UsageReportFragment2 fragment, int progress) {
        fragment.superUpdateProgress(progress);
    }

    public static void callSuperSetSyncPanelVisibility(UsageReportFragment2 fragment, int visibility) {
        fragment.superSetSyncPanelVisibility(visibility);
    }

    public static void callSuperSetEstimatePanelVisibility(UsageReportFragment2 fragment, int visibility) {
        fragment.superSetEstimatePanelVisibility(visibility);
    }

    public static void callSuperUpdateLastSyncText(UsageReportFragment2 fragment) {
        fragment.superUpdateLastSyncText();
    }

    public static void callSuperKeepScreenOn(UsageReportFragment2 fragment) {
        fragment.superKeepScreenOn();
    }

    public static void callSuperAllowScreenSleep(UsageReportFragment2 fragment) {
        fragment.superAllowScreenSleep();
    }

    public static void callSuperUpdateEstimatedTime(UsageReportFragment2 fragment, int hours, int minutes) {
        fragment.superUpdateEstimatedTime(hours, minutes);
    }

    @Override
    public final View internalFindViewById(int viewId) {
        return mRootView == null ? null : mRootView.findViewById(viewId);
    }

    @Override
    public final void onViewChanged(HasViews container) {
        // Each cast assumes the layout holds a view of that type under the id, and a mismatch
        // throws ClassCastException.
        loadingText = (TextView) container.internalFindViewById(R.id.txt_no_usage_data);
        recyclerView = (RecyclerView) container.internalFindViewById(R.id.usage_list);
        chevronLayout = (RelativeLayoutWithChevronAnimationOnTouch) container.internalFindViewById(R.id.btn_view_full_report);
        progressRing = (CircleProgress) container.internalFindViewById(R.id.voltage_circle_progress);
        syncPanel = container.internalFindViewById(R.id.container_circle_progress);
        estimatePanel = container.internalFindViewById(R.id.container_usage_list);
        estimatedTimeText = (TextView) container.internalFindViewById(R.id.txt_estimated_time_remaining);
        syncDetailsView = container.internalFindViewById(R.id.container_last_synced_layout);
        lastSyncText = (TextView) container.internalFindViewById(R.id.sync_status);
        statusIcon = (ImageView) container.internalFindViewById(R.id.sync_completed_icon);
        connectedIconA = container.internalFindViewById(R.id.container_loading);
        connectedIconB = container.internalFindViewById(R.id.txt_loading);
        disconnectedPanel = container.internalFindViewById(R.id.failed_alert);
        actionIcon = (ImageView) container.internalFindViewById(R.id.retry_icon);
        connectedPanel = container.internalFindViewById(R.id.progress_bar);
        // These alias statusIcon and syncDetailsView, so changing the visibility of either pair
        // touches the same two views.
        usageView = statusIcon;
        summaryView = syncDetailsView;

        // The locale is built from the account's language code before the adapter is created,
        // because the adapter is given it.
        String languageCode = viewModel.getAccountManager().getLanguageCode();
        locale = new Locale(languageCode);

        pressToolReceiver.listener = new FragmentActionHandler(this, 13);

        viewModel.load();

        // The adapter gets viewModel.usageList as it stands after load returns, together with mode
        // 3, a RemoteResponseMapper(22) and the locale.
        syncStatusHolder = new UsageAdapter(getActivity(), viewModel.usageList, 3, new RemoteResponseMapper(22), locale);
        getActivity();
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(RecyclerView.VERTICAL));
        recyclerView.setAdapter(syncStatusHolder);
        // Clicks on the list itself are off. The full-report chevron gets ToolUsageClickListener
        // mode 0 and the retry icon gets mode 1.
        recyclerView.setClickable(false);
        chevronLayout.setOnClickListener(new ToolUsageClickListener(this, 0));
        actionIcon.setOnClickListener(new ToolUsageClickListener(this, 1));

        // This call only posts, so the last-sync text is filled after onViewChanged returns, not
        // during it.
        updateLastSyncText();
    }

    @Override
    public final void allowScreenSleep() {
        // The ActionRunnable2 modes used here are 0 for keepScreenOn, 1 for allowScreenSleep and 2
        // for updateLastSyncText.
        threading.MainThreadExecutor.post(new ActionRunnable2(this, 1));
    }

    @Override
    public final void keepScreenOn() {
        threading.MainThreadExecutor.post(new ActionRunnable2(this, 0));
    }




    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The current n_2.b is saved, replaced by this fragment's dispatchHelper while n_2.c(this)
        // and super.onCreate run, then put back, so the swap lasts only for this call.
        okhttp3.internal.connection.n_2 lcbinder = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = dispatchHelper;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(savedInstanceState);
        okhttp3.internal.connection.n_2.b = lcbinder;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply the view. widget_fragment_usage_report is inflated only when
        // it returns null, and it is left unattached because the fragment framework adds the
        // returned view to container itself.
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.widget_fragment_usage_report, container, false);
        }
        return mRootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields lets the views be collected while the fragment object lives on. A
        // runnable still queued when this runs finds these fields null.
        mRootView = null;
        loadingText = null;
        recyclerView = null;
        chevronLayout = null;
        progressRing = null;
        syncPanel = null;
        estimatePanel = null;
        estimatedTimeText = null;
        syncDetailsView = null;
        lastSyncText = null;
        statusIcon = null;
        connectedIconA = null;
        connectedIconB = null;
        disconnectedPanel = null;
        actionIcon = null;
        connectedPanel = null;
        usageView = null;
        summaryView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // dispatchHelper receives this fragment only after super.onViewCreated has finished.
        dispatchHelper.b(this);
    }

    @Override
    public final void updateProgress(int progress) {
        // StaticDispatchRunnable carries the int argument with a mode: 0 for progress, 1 for sync
        // panel visibility and 2 for estimate panel visibility.
        threading.MainThreadExecutor.post(new StaticDispatchRunnable(this, progress, 0));
    }

    @Override
    public final void setSyncPanelVisibility(int visibility) {
        threading.MainThreadExecutor.post(new StaticDispatchRunnable(this, visibility, 1));
    }

    @Override
    public final void setEstimatePanelVisibility(int visibility) {
        threading.MainThreadExecutor.post(new StaticDispatchRunnable(this, visibility, 2));
    }

    @Override
    public final void updateEstimatedTime(int hours, int minutes) {
        // The argument order is hours, then the fragment, then minutes, then mode 1; swapping
        // hours and minutes would still compile.
        threading.MainThreadExecutor.post(new DeferredCallRunnable(hours, this, minutes, 1));
    }

    @Override
    public final void updateLastSyncText() {
        threading.MainThreadExecutor.post(new ActionRunnable2(this, 2));
    }

    /**
     * Static methods and other classes cannot make super calls, so each private helper forwards
     * straight to the ToolUsageFragment method for its callSuper counterpart.
     */
    private void superUpdateProgress(int progress) {
        super.updateProgress(progress);
    }

    private void superSetSyncPanelVisibility(int visibility) {
        super.setSyncPanelVisibility(visibility);
    }

    private void superSetEstimatePanelVisibility(int visibility) {
        super.setEstimatePanelVisibility(visibility);
    }

    private void superUpdateLastSyncText() {
        super.updateLastSyncText();
    }

    private void superKeepScreenOn() {
        super.keepScreenOn();
    }

    private void superAllowScreenSleep() {
        super.allowScreenSleep();
    }

    private void superUpdateEstimatedTime(int hours, int minutes) {
        super.updateEstimatedTime(hours, minutes);
    }
}
