/*
 * Related apps widget screen on top of ProductInfoFragment, supplying the layout, view lookup and
 * list setup. onCreateView keeps the base class's view, or inflates widget_fragment_related_apps
 * when there is none. bindViews binds the list and status views and wires the retry icon. It then
 * builds an ItemsAdapter over the presenter's list, attaches it to the RecyclerView with a layout
 * manager, and finally asks the presenter to load. updateViewState calls are posted to the main
 * thread, and onDestroyView drops every view reference.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

import adapters.ItemsAdapter;
import threading.MainThreadExecutor;
import views.ContentRefresher;
import views.ViewFinder;

public final class RelatedAppsFragment extends ProductInfoFragment implements ViewFinder, ContentRefresher {
    public View rootView;
    /**
     * Helper built with argument 1. onCreate puts it in the static slot during base creation, and
     * onViewCreated passes this fragment to it.
     */
    public final okhttp3.internal.connection.n_2 lifecycleHelper = new okhttp3.internal.connection.n_2(1);

    // Lets deferred tasks run the base class's updateViewState.
    public static void applyViewState(RelatedAppsFragment fragment, int i, boolean z) {
        fragment.superUpdateViewState(i, z);
    }

    @Override // views.ViewFinder
    public final View findViewById(int i) {
        // Returns null while there is no root view, which is the case before onCreateView and
        // after onDestroyView.
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return view.findViewById(i);
    }

    @Override // views.ContentRefresher
    public final void bindViews(ViewFinder viewFinder) {
        // Field names do not match their ids: titleText reads txt_error_message, emptyView reads
        // failed_alert, contentView reads txt_loading, and errorView reads container_loading.
        this.productList = (RecyclerView) viewFinder.findViewById(R.id.related_apps_list);
        this.titleText = (TextView) viewFinder.findViewById(R.id.txt_error_message);
        this.emptyView = viewFinder.findViewById(R.id.failed_alert);
        this.retryButton = viewFinder.findViewById(R.id.retry_icon);
        this.loadingView = viewFinder.findViewById(R.id.progress_bar);
        this.contentView = viewFinder.findViewById(R.id.txt_loading);
        this.errorView = viewFinder.findViewById(R.id.container_loading);
        View view = this.retryButton;
        if (view != null) {
            view.setOnClickListener(new androidx.appcompat.app.b_2(this, 7));
        }
        FragmentActivity activity = getActivity();
        // The adapter receives the presenter's list reference itself, cast to ArrayList. The cast
        // throws if that field holds a list of another type.
        ArrayList items = (ArrayList) this.presenter.f;
        DelegatingCallback updateListener = this.updateListener;
        // The adapter is built with argument 2. It stores the activity in extra, the list in
        // source, the update listener in the field named items, and the Picasso singleton in
        // context.
        ItemsAdapter itemsAdapter = new ItemsAdapter(2);
        itemsAdapter.extra = activity;
        itemsAdapter.source = items;
        itemsAdapter.items = updateListener;
        itemsAdapter.context = com.squareup.picasso.Picasso.get();
        this.ItemsAdapter = itemsAdapter;
        RecyclerView recyclerView = this.productList;
        getActivity();
        // productList is used without a null check, so bindViews needs a layout that contains
        // related_apps_list.
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(1));
        this.productList.setAdapter(this.ItemsAdapter);
        // Loading starts only after the adapter and layout manager are attached, so the adapter is
        // in place before the presenter works on its list.
        this.presenter.load();
    }

    @Override
    public final void updateViewState(int i, boolean z) {
        // Posted to the main thread rather than applied immediately, so the state change happens
        // after this method returns.
        MainThreadExecutor.post(new com.welsafen.softwaresolutions.link.activities.DispatchRunnable(i, 4, this, z));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Installs this fragment's helper while the base class is created, then restores the previous one.
        okhttp3.internal.connection.n_2 previousHelper = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = this.lifecycleHelper;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(bundle);
        // As in the pressure check screen, the previous helper is restored only when
        // super.onCreate returns normally.
        okhttp3.internal.connection.n_2.b = previousHelper;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // A non-null view from the base class is used as is. Otherwise the widget layout is
        // inflated without attaching it to the container.
        this.rootView = onCreateView;
        if (onCreateView == null) {
            this.rootView = layoutInflater.inflate(R.layout.widget_fragment_related_apps, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the old hierarchy be garbage-collected. findViewById
        // then returns null until a new view is created.
        this.rootView = null;
        this.productList = null;
        this.titleText = null;
        this.emptyView = null;
        this.retryButton = null;
        this.loadingView = null;
        this.contentView = null;
        this.errorView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.lifecycleHelper.b(this);
    }

    public RelatedAppsFragment() {
        new HashMap<>();
    }

    /**
     * Runs the base updateViewState directly, skipping this class's posting override.
     * applyViewState exposes it to static callers.
     */
    private void superUpdateViewState(int i, boolean z) {
        super.updateViewState(i, z);
    }
}
