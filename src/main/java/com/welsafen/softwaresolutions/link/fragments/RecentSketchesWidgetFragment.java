/*
 * Loads recent sketches through RecentSketchesLoader on each resume, scoped to a product when one
 * is passed under extraProduct. The loader is created in onCreate, so getLifecycleDelegate returns
 * null before that point.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.viewmodels.RecentSketchesLoader;

import adapters.RecentItemAdapter;
import analytics.AnalyticsTracker;
import lifecycle.ToolFilter;

/**
 * The view model also serves as the lifecycle delegate handed to ToolboxBaseFragment.
 */
public class RecentSketchesWidgetFragment extends ToolboxBaseFragment {
    public AnalyticsTracker analyticsLogger;
    public RecentSketchesLoader viewModel;
    public RecentItemAdapter listAdapter;
    public TextView emptyView;
    public RecyclerView recyclerView;

    @Override
    public final ToolFilter getLifecycleDelegate() {
        return viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.analyticsLogger = (AnalyticsTracker) ToolboxApplication.component.analyticsTrackerProvider.get();
        viewModel = new RecentSketchesLoader();
        if (getArguments() != null && getArguments().getSerializable("extraProduct") != null)
            viewModel.product = (Product) getArguments().getSerializable("extraProduct");
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Any exception from loading is caught and logged, and the empty view is shown in its
            // place.
            viewModel.loadSketches(getActivity());
        } catch (Exception ex){
            ex.printStackTrace();
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Length units; the ordinals are 0 for meters, 1 for feet and 2 for inches.
     */
    public enum Unit {
        meters,
        feet,
        inches
    }
}
