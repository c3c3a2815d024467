/*
 * Concrete initial sync screen. It inflates the sync layout, binds the progress bar, step text,
 * retry and logout buttons and the hold-on message, and links the sync model to a callback created
 * once per fragment. Views are looked up through the kept root view, so lookups return null once
 * the view is destroyed.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.common.reflect.g;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.RelativeLayoutWithChevronAnimationOnTouch;

import okhttp3.internal.connection.n_2;

import views.ContentRefresher;
import views.ViewFinder;

import java.util.HashMap;

public final class InitialSyncFragment extends InitialSyncBaseFragment implements ViewFinder, ContentRefresher {
    public final n_2 lifecycleHelper;
    public View rootView;

    public InitialSyncFragment() {
        super();
        this.lifecycleHelper = new n_2(1);
        new HashMap<>();
    }

    @Override
    public final View findViewById(int resId) {
        if (rootView == null) {
            return null;
        } else {
            return rootView.findViewById(resId);
        }
    }

    @Override
    public final void bindViews(ViewFinder finder) {
        this.progressBar = (ProgressBar)finder.findViewById(R.id.progress_bar);
        this.progressStepText = (TextView)finder.findViewById(R.id.progress_step);
        this.retryButton = (RelativeLayoutWithChevronAnimationOnTouch)finder.findViewById(R.id.btn_retry);
        this.logoutButton = (RelativeLayoutWithChevronAnimationOnTouch)finder.findViewById(R.id.btn_logout);
        this.holdOnMessage = (TextView)finder.findViewById(R.id.hold_on_message);
        // The layout must define both retry and logout, because a missing one fails on
        // setOnClickListener.
        this.retryButton.setOnClickListener(new com.google.android.material.textfield.a_2(this, 7));
        this.logoutButton.setOnClickListener(new androidx.appcompat.app.b_2(this, 6));
        // The callback outlives onDestroyView, so a rebuilt view reuses the same instance instead
        // of creating another.
        if(this.syncCallback == null) {
            this.syncCallback = new g(this, 21);
        }

        // Set on every bind, so the model holds this fragment's callback after each view creation.
        this.syncViewModel.p = this.syncCallback;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The helper is installed while the base class is created so that this fragment gets its view callbacks
        n_2 previousInjector = n_2.b;
        n_2.b = this.lifecycleHelper;
        n_2.c(this);
        super.onCreate(savedInstanceState);
        // Restores the earlier n_2.b, limiting the swap to the base class's creation.
        n_2.b = previousInjector;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence. fragment_initial_sync is inflated
        // only when that view is null.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_initial_sync, container, false);
        }

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Every view reference is cleared with the view so the destroyed hierarchy is not kept.
        // syncCallback is left in place for the next bind.
        this.rootView = null;
        this.progressBar = null;
        this.progressStepText = null;
        this.retryButton = null;
        this.logoutButton = null;
        this.holdOnMessage = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.lifecycleHelper.b(this);
    }
}
