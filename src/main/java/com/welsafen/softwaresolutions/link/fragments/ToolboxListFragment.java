/*
 * Toolbox list screen that connects a RecyclerView to a ToolboxListAdapter built from snapshots of
 * the view model's items and position map. onCreateView keeps the superclass layout or inflates
 * its own, and bindViews finds views through findView on that root, then builds the adapter, item
 * decoration, Picasso image loader and callbacks. onDestroyView releases the views and shuts the
 * loader down. During onCreate a static n_2 field is pointed at this fragment's lifecycle object
 * and then restored.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher;
import com.welsafen.softwaresolutions.link.viewmodels.ProductBrowseViewModel;

import decoration.ToolboxItemDecoration;
import okhttp3.internal.connection.n_2;
import app.toolbox.list.ToolboxListAdapter;
import views.ContentRefresher;
import views.ViewFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ToolboxListFragment extends ToolboxFragment implements ViewFinder, ContentRefresher {

    public View rootView;
    public final n_2 lifecycle = new n_2(1);
    private com.squareup.picasso.Picasso imageLoader;

    public ToolboxListFragment() {
        new HashMap<>();
    }

    @Override
    public final View findView(int id) {
        // Returns null before onCreateView has stored a root or after onDestroyView has cleared
        // it.
        View view = this.rootView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public final void bindViews(ViewFinder finder) {
        this.recyclerView = (RecyclerView) finder.findView(R.id.toolbox_list);
        this.emptyView = finder.findView(R.id.empty_view);

        this.toolbar = (Toolbar) finder.findView(R.id.toolbar);
        this.viewModel.view = this.cloudSyncCallback;

        final RecyclerView list = this.recyclerView;

        this.registrationManager = new FragmentActionHandler(this, 12);

        // Image loader for the list items
        final FragmentActivity activity = this.getActivity();
        final HashMap toolMap = this.viewModel.positionMap;
        // The adapter gets copies of the position map and item list wrapped as synchronized
        // collections, so later changes to the view model's own collections are not seen through
        // these references.
        final HashMap mapCopy = new HashMap<>(toolMap);
        final CopyOnWriteArrayList toolList = this.viewModel.items;
        final ArrayList listCopy = new ArrayList<>(toolList);
        final FragmentActionHandler actionHandler = this.registrationManager;
        final String key = this.viewModel.localeProvider.getLatestVersionAvailable();
        // A detached fragment fails here with IllegalArgumentException, after the snapshots are
        // taken but before the application context is needed.
        if (activity == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        final Context applicationContext = activity.getApplicationContext();
        // Picasso is built on the application context and kept in imageLoader so that
        // onDestroyView can shut it down.
        final com.squareup.picasso.Picasso picasso = new com.squareup.picasso.Picasso.Builder(applicationContext).build();
        this.imageLoader = picasso;
        final ToolboxListAdapter adapter = new ToolboxListAdapter();
        adapter.activity = activity;
        adapter.itemMap = Collections.synchronizedMap(mapCopy);
        adapter.items = Collections.synchronizedList(listCopy);
        adapter.actionHandler = actionHandler;
        adapter.picasso = picasso;
        adapter.key = key;
        this.signOutListener = adapter;
        // The list of items waiting for the sync, which each refresh of the list clears.
        this.syncListener = new h5.SyncListener();

        final Context context = this.getActivity();
        final ToolboxItemDecoration decoration = new ToolboxItemDecoration();
        decoration.adapter = adapter;
        decoration.cache = new HashMap<>();
        // The divider height is a dimension resource in pixels, truncated to an int.
        decoration.dividerHeight = (int) context.getResources().getDimension(R.dimen.height_divider_item_list_toolbox);
        this.itemDecoration = decoration;

        this.getActivity();
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.addItemDecoration(this.itemDecoration);
        list.setItemAnimator(new DefaultItemAnimator());
        // Fixed size tells the RecyclerView that item changes do not alter its own size, so it can
        // skip a full relayout.
        list.setHasFixedSize(true);

        list.setAdapter(this.signOutListener);
        this.viewModel.fragment = new DelegatingCallback(this, 17);
        this.setupToolbar();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is used as is; only a null result inflates
        // toolbox_fragment.
        if ((this.rootView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            this.rootView = inflater.inflate(R.layout.toolbox_fragment, container, false);
        }

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.recyclerView = null;
        this.emptyView = null;
        this.toolbar = null;
        // Nulling the field after shutdown keeps a second onDestroyView from shutting the same
        // loader down again.
        if (this.imageLoader != null) {
            this.imageLoader.shutdown();
            this.imageLoader = null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // n_2.b holds this fragment's lifecycle object only while n_2.c and super.onCreate run;
        // the previous value is put back afterwards.
        n_2 previous = n_2.b;
        n_2.b = this.lifecycle;
        n_2.c(this);
        super.onCreate(savedInstanceState);
        n_2.b = previous;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.lifecycle.b(this);
    }
}
