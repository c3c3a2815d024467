/*
 * Wires a tool profile screen onto views resolved from the fragment's own root view. onCreateView
 * stores that root, either from the base class or from this fragment's own layout, and
 * findViewById looks views up inside it. bindViews then copies the views into inherited fields,
 * attaches two click listeners and a looping spinner animation, refreshes the profile views and
 * finally installs listeners on toolReceiver and viewModel. Visibility updates are posted to the
 * main thread rather than run inline, and onDestroyView drops every view reference, so bindViews
 * must run again for a new view.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.activities.DispatchRunnable;

import java.util.HashMap;

import threading.MainThreadExecutor;
import okhttp3.internal.connection.n_2;
import views.ContentRefresher;
import views.ViewFinder;

public final class HabemusToolProfileFragment extends ToolProfilesFragment implements ViewFinder, ContentRefresher {

    public final n_2 bindingHelper = new n_2(1);
    /**
     * Set by onCreateView and cleared by onDestroyView; findViewById reads only this field.
     */
    public View rootView;

    public HabemusToolProfileFragment() {
        new HashMap<>();
    }

    // Lets dispatched callbacks reach the base class implementation.
    public static void invokeSuperUpdateVisibility(HabemusToolProfileFragment fragment, int listener, boolean visibility) {
        fragment.superUpdateVisibility(listener, visibility);
    }

    @Override
    public final View findViewById(final int viewId) {
        // Returns null before onCreateView or after onDestroyView, which is why bindViews
        // null-checks the views it attaches listeners to.
        return this.rootView == null ? null : this.rootView.findViewById(viewId);
    }

    @Override
    public final void bindViews(final ViewFinder finder) {
        titleView = (TextView) finder.findViewById(R.id.txt_informational);
        contentView = finder.findViewById(R.id.retry_icon);
        detailsView = finder.findViewById(R.id.failed_alert);
        footerView = finder.findViewById(R.id.txt_loading);
        loadingView = finder.findViewById(R.id.progress_bar);
        summaryView = finder.findViewById(R.id.container_selected_profile);
        toolNameView = (TextView) finder.findViewById(R.id.txt_profile_name);
        toolDetailView = (TextView) finder.findViewById(R.id.txt_profile_description);
        progressView = finder.findViewById(R.id.container_loading);
        final View changeProfileButton = finder.findViewById(R.id.btn_change_profile);
        // The button may be missing, either because the root view is gone or because the layout
        // has no such id.
        if (changeProfileButton != null) {
            changeProfileButton.setOnClickListener(new ClickActionListener(this, 0));
        }

        if (contentView != null) {
            contentView.setOnClickListener(new ClickActionListener(this, 1));
        }

        // Pivot type 1 is RELATIVE_TO_SELF, so 0.5/0.5 spins one full turn around the view's own
        // centre; a repeat count of -1 loops it forever, 700 ms per turn.
        spinnerAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        spinnerAnimation.setDuration(700L);
        spinnerAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        spinnerAnimation.setRepeatCount(-1);
        // Runs only after all fields above are assigned, so the refresh sees the freshly bound
        // views.
        refreshProfileViews();
        toolReceiver.listener = new DisposeOnClearListener(this);
        viewModel.listener = new DisposeOnClearListener(this);
    }

    @Override
    public final void updateVisibility(int listener, boolean visibility) {
        // Defers the update to the main thread instead of calling the base implementation
        // directly; the base version stays reachable through superUpdateVisibility.
        MainThreadExecutor.post(new DispatchRunnable(listener, 2, this, visibility));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Route view-change notifications to this fragment's own notifier during base initialization.
        n_2 previousBinder = n_2.b;
        n_2.b = this.bindingHelper;
        n_2.c(this);
        super.onCreate(savedInstanceState);
        // Restoring the saved value confines the swap to this base initialization call.
        n_2.b = previousBinder;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            // Falls back to this fragment's own layout when the base class supplies no view.
            this.rootView = inflater.inflate(R.layout.widget_fragment_habemus_tool_profile, container, false);
        }
        return this.rootView;
    }

    public final void onDestroyView() {
        super.onDestroyView();
        // Releases references to the destroyed view hierarchy; a recreated view needs bindViews to
        // assign them again.
        this.rootView = null;
        this.titleView = null;
        this.contentView = null;
        this.detailsView = null;
        this.footerView = null;
        this.loadingView = null;
        this.summaryView = null;
        this.toolNameView = null;
        this.toolDetailView = null;
        this.progressView = null;
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has stored rootView, so lookups through this fragment's
        // findViewById can resolve views.
        this.bindingHelper.b(this);
    }

    private void superUpdateVisibility(int listener, boolean visibility) {
        super.updateVisibility(listener, visibility);
    }
}
