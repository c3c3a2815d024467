/*
 * Base for the product category browser. At creation it builds the categories model from a cloud
 * client and an empty list, reads two display flags from the fragment arguments, and fetches the
 * analytics tracker from the application component. Subclasses then build views from that model.
 * When the host is the BLE press-tool selection activity, that host is kept as the listener until
 * detach.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.w3_2;

import analytics.AnalyticsTracker;
import com.google.common.reflect.g;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.SelectRegisteredBLEPressToolActivity;
import com.welsafen.softwaresolutions.link.managers.ProductCategoryRepository;

import lifecycle.ToolFilter;

import java.util.ArrayList;

public class BrowseProductCategoriesBaseFragment extends ToolboxBaseFragment {
    public AnalyticsTracker analyticsHelper;

    public g callback;
    public w3_2 categoriesViewModel;
    public LinearLayout productCategoriesContainer;
    public FragmentMarkerA listener;
    public CategoryListener categoryListener;

    @Override
    public final ToolFilter getLifecycleDelegate() {
        return null;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Only the BLE press-tool selection activity has to implement FragmentMarkerA. Other hosts
        // attach without a listener, so listener stays null for them.
        if (context instanceof SelectRegisteredBLEPressToolActivity) {
            if (context instanceof FragmentMarkerA) {
                listener = (FragmentMarkerA) context;
            } else {
                throw new ClassCastException(context.toString()
                        + " must implement BrowseProductCategoriesFragment.OnFragmentLoadedListener ");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ProductCategoryRepository cloudClient = ToolboxApplication.component.createCloudClient();
        w3_2 viewModel = new w3_2(0);
        viewModel.c = cloudClient;
        // The list starts as an empty ArrayList, the type the subclass casts d to when it builds
        // category rows.
        viewModel.d = new ArrayList<>();
        viewModel.b();
        categoriesViewModel = viewModel;
        analyticsHelper = (AnalyticsTracker) ToolboxApplication.component.settingsProvider.get();
        // Both flags default to false when the argument is absent. getArguments() must return a
        // bundle by this point, because it is read without a null check.
        categoriesViewModel.a = getArguments().getBoolean("extraHasHeader", false);
        categoriesViewModel.b = getArguments().getBoolean("extraShowPowerToolsCategories", false);

    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }
}
