/*
 * Base for product screens that load data through a q2_2 instance built in onCreate and exposed as
 * the lifecycle delegate. The loader receives the Product passed under "extraProduct" when one is
 * present. It runs again on each resume, and a failure there is printed and makes emptyView
 * visible.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.q2_2;
import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.Product;

import adapters.RecentItemAdapter;
import lifecycle.ToolFilter;
import analytics.AnalyticsTracker;

public class ProductDetailFragment extends ToolboxBaseFragment {
    public RecyclerView recyclerView;

    public AnalyticsTracker tracker;
    public RecentItemAdapter adapter;
    public q2_2 dataLoader;
    public TextView emptyView;

    @Override
    public final ToolFilter getLifecycleDelegate() {
        // Null until onCreate has built the loader.
        return dataLoader;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //dependencies
        tracker = (AnalyticsTracker) ToolboxApplication.component.analyticsTrackerProvider.get();

        //dataLoader
        dataLoader = new q2_2(13, false);

        //ensure selected product passed to fragment is propagated to the data loader
        if (getArguments() != null && getArguments().getSerializable("extraProduct") != null) {
            // The Bundle is read a second time here after the null checks above, so the loader is
            // never handed a null product from the arguments.
            dataLoader.d = (Product) getArguments().getSerializable("extraProduct");
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            dataLoader.j(getActivity());
        }catch(Exception e){
            e.printStackTrace();
            // emptyView is assigned by subclasses when they bind their views, as
            // RecentRecordedUtilitiesFragment does.
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
