/*
 * Pressure check widget screen: a concrete fragment on top of PressCheckFragment that supplies the
 * layout, view lookup and view binding. onCreateView keeps the base class's view, or inflates
 * widget_fragment_pressure_check when there is none. findViewById searches that root view.
 * bindViews copies the widgets into base-class fields and attaches the expand and retry click
 * listeners. onDestroyView clears all of them again. updateDetailsVisibility does not run the base
 * logic at once; it posts a DispatchRunnable to the main thread.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.PressureBarChartView;

import java.util.HashMap;

import threading.MainThreadExecutor;
import views.ContentRefresher;
import views.ViewFinder;

public final class PressureCheckFragment extends PressCheckFragment implements ViewFinder, ContentRefresher {
    public View rootView;
    /**
     * Helper built with argument 1. onCreate puts it in the static slot of its class while the
     * base class is created, and onViewCreated passes this fragment to it.
     */
    public final okhttp3.internal.connection.n_2 lifecycleHelper = new okhttp3.internal.connection.n_2(1);

    // Lets deferred tasks run the base class's updateViewState.
    public static void applyViewState(PressureCheckFragment fragment, int i, boolean z) {
        fragment.superUpdateViewState(i, z);
    }

    @Override // views.ViewFinder
    public final View findViewById(int i) {
        // Returns null before onCreateView and after onDestroyView, while rootView is null, so
        // callers must handle missing views.
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return view.findViewById(i);
    }

    @Override // views.ContentRefresher
    public final void bindViews(ViewFinder viewFinder) {
        // Each lookup can return null when there is no root view or the id is not in the layout.
        // In this method, only the two click targets are null-checked.
        this.statusText = (TextView) viewFinder.findViewById(R.id.txt_tool_pressure_status);
        this.messageText = (TextView) viewFinder.findViewById(R.id.txt_pressure_status_details);
        // loadingView holds the pressure check details container, which is the panel that mode-0
        // clicks show and hide.
        this.loadingView = viewFinder.findViewById(R.id.container_pressure_check_details);
        // chartContainer is the expand/collapse button and expandButton is the retry icon. The
        // listener modes below (0 and 1) depend on this pairing.
        this.chartContainer = viewFinder.findViewById(R.id.btn_expand_collapse);
        this.expandArrow = viewFinder.findViewById(R.id.img_expand_collapse);
        this.pressureChart = (PressureBarChartView) viewFinder.findViewById(R.id.pressure_bar_char_view);
        this.viewMoreText = (TextView) viewFinder.findViewById(R.id.label_expand_collapse);
        TextView titleView = (TextView) viewFinder.findViewById(R.id.widget_title);
        this.expandButton = (ImageView) viewFinder.findViewById(R.id.retry_icon);
        this.viewLessContainer = viewFinder.findViewById(R.id.container_loading);
        this.detailsContainer = viewFinder.findViewById(R.id.progress_bar);
        this.detailsTitle = (TextView) viewFinder.findViewById(R.id.txt_loading);
        this.moreInfoText = (TextView) viewFinder.findViewById(R.id.failed_alert);
        View view = this.chartContainer;
        if (view != null) {
            view.setOnClickListener(new PressureCheckClickListener(this, 0));
        }
        View view2 = this.expandButton;
        if (view2 != null) {
            view2.setOnClickListener(new PressureCheckClickListener(this, 1));
        }
        this.bleReceiver.listener = new com.google.common.reflect.g(this, 26);
        updateStatus(false, false);
    }

    @Override
    public final void updateDetailsVisibility(int i, boolean z) {
        // Posting makes the update asynchronous even when called on the main thread, so the views
        // are not changed by the time this method returns.
        MainThreadExecutor.post(new com.welsafen.softwaresolutions.link.activities.DispatchRunnable(i, 3, this, z));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Installs this fragment's helper while the base class is created, then restores the previous one.
        okhttp3.internal.connection.n_2 previousHelper = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = this.lifecycleHelper;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(bundle);
        // There is no finally block, so the previous helper is restored only when super.onCreate
        // returns normally.
        okhttp3.internal.connection.n_2.b = previousHelper;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A non-null view from the base class is used as is. The layout is inflated only when the
        // base returns null, with attachToRoot false so the container adds it itself.
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.rootView = onCreateView;
        if (onCreateView == null) {
            this.rootView = layoutInflater.inflate(R.layout.widget_fragment_pressure_check, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing every view reference lets the old view hierarchy be garbage-collected while the
        // fragment instance lives on. It also makes findViewById return null until a new view is
        // created.
        this.rootView = null;
        this.statusText = null;
        this.messageText = null;
        this.loadingView = null;
        this.chartContainer = null;
        this.expandArrow = null;
        this.pressureChart = null;
        this.viewMoreText = null;
        this.expandButton = null;
        this.viewLessContainer = null;
        this.detailsContainer = null;
        this.detailsTitle = null;
        this.moreInfoText = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The helper receives this fragment only after the base class has finished its own
        // onViewCreated.
        this.lifecycleHelper.b(this);
    }

    public PressureCheckFragment() {
        new HashMap<>();
    }

    /**
     * Calls the base updateDetailsVisibility directly, skipping this class's override that posts
     * to the main thread. applyViewState exposes it to static callers.
     */
    private void superUpdateViewState(int i, boolean z) {
        super.updateDetailsVisibility(i, z);
    }
}
