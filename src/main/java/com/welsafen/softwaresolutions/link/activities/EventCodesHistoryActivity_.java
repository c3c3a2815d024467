/*
 * Subclass of EventCodesHistoryActivity that sets the event code history layout and binds its
 * views. onCreate puts this instance's helper into the helper class's static slot while the base
 * onCreate runs, restores the earlier value, and then sets the layout. Each setContentView
 * overload calls the helper with this activity after the base call. bindViews fills the base
 * class's view fields from the given finder, attaches a click listener to the view found by the
 * retry button id, and then sets up the event code list.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.R;

import java.util.HashMap;

import views.ContentRefresher;
import views.ViewFinder;

public final class EventCodesHistoryActivity_ extends EventCodesHistoryActivity
        implements ViewFinder, ContentRefresher {

    /**
     * One helper per activity instance; it sits in the static slot during onCreate and is called
     * after every setContentView.
     */
    public final okhttp3.internal.connection.n_2 helper3 =
            new okhttp3.internal.connection.n_2(1);

    public EventCodesHistoryActivity_() {
        new HashMap();
    }

    @Override
    public final void bindViews(ViewFinder finder) {
        toolbar           = (Toolbar)     finder.findView(R.id.toolbar);
        recyclerView      = (RecyclerView) finder.findView(R.id.event_history_list);
        loadingContainer  = finder.findView(R.id.container_loading_data);
        progressBar       = (ProgressBar)  finder.findView(R.id.progress_bar);
        contentContainer  = finder.findView(R.id.retry_btn);
        statusText        = (TextView)     finder.findView(R.id.txt_loading_data);
        emptyText         = (TextView)     finder.findView(R.id.txt_empty_view);

        // The listener is attached only when the lookup found the view, so a layout without it
        // leaves contentContainer null and adds no listener.
        if (contentContainer != null) {
            contentContainer.setOnClickListener(new androidx.appcompat.app.b_2(this, 3));
        }

        // Runs last so that the list setup sees every field assigned above.
        setupEventCodesList();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier the current one while the base class is created
        okhttp3.internal.connection.n_2 previous = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = helper3;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(savedInstanceState);
        // Restores the earlier static value, so the swap lasts only as long as the base onCreate.
        okhttp3.internal.connection.n_2.b = previous;
        // Set after the base onCreate, so the base class is fully created before the layout
        // exists.
        setContentView(R.layout.activity_event_codes_history);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper3.b(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        helper3.b(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper3.b(this);
    }
}
