/*
 * Product detail fragment. In onCreate it takes an analytics tracker from the application
 * component and builds its view model, attaching the Product passed in the "extraProduct" argument
 * when one is given. The same view model is returned as the lifecycle delegate, so the base
 * fragment works with the object created in onCreate.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.q2_2;
import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.Product;

import adapters.RecentItemAdapter;
import lifecycle.ToolFilter;
import analytics.AnalyticsTracker;

public class ProductDetailFragment2 extends ToolboxBaseFragment {
    public AnalyticsTracker productRepository;
    public RecentItemAdapter adapter;
    public TextView titleText;
    public RecyclerView recyclerView;
    public q2_2 viewModel;

    /**
     * Returns null if called before onCreate has assigned the view model.
     */
    @Override
    public final ToolFilter getLifecycleDelegate() {
        return viewModel;
    }

    public ProductDetailFragment2() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productRepository = (AnalyticsTracker) ToolboxApplication.component.settingsProvider.get();
        viewModel = new q2_2(14, false);
        // Arguments are optional; without a product argument the view model is used without one.
        if (getArguments() != null && getArguments().getSerializable("extraProduct")!=null) {
            viewModel.d = (Product) getArguments().getSerializable("extraProduct");
        }
    }

}
