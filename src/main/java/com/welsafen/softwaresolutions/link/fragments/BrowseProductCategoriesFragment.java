/*
 * Shows the product categories as a vertical list of ProductCategoryView rows, one for each entry
 * in the categories model. Each row is tagged with its index and shares one callback. The layout
 * is inflated in onCreateView and kept as rootView. bindViews finds its views through
 * findViewById, and onViewCreated passes the fragment to the attach helper.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.common.reflect.g;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.activities.SelectRegisteredBLEPressToolActivity;
import com.welsafen.softwaresolutions.link.customViews.ProductCategoryView;
import com.welsafen.softwaresolutions.link.viewmodels.CategorySelection;

import okhttp3.internal.connection.n_2;

import views.ContentRefresher;
import views.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class BrowseProductCategoriesFragment extends BrowseProductCategoriesBaseFragment implements ViewFinder, ContentRefresher {
    public final n_2 attachHelper;
    public View rootView;
    /** The tools browser's action handler; its target is the browser fragment that shows this list. */
    public FragmentActionHandler helper;

    public BrowseProductCategoriesFragment() {
        super();
        this.attachHelper = new n_2(1);
        new HashMap<>();
    }

    @Override
    public final View findViewById(int resId) {
        // Returns null before onCreateView has run and after onDestroyView has cleared rootView.
        if (rootView == null){
            return null;
        } else {
            return rootView.findViewById(resId);
        }
    }

    @Override
    public final void bindViews(ViewFinder finder) {this.productCategoriesContainer = (LinearLayout) finder.findViewById(R.id.container_product_categories);
        View searchButton = finder.findViewById(R.id.btn_search);
        // The search button may be missing from the layout, so a null lookup is skipped instead of
        // throwing.
        if(searchButton != null) {
            searchButton.setOnClickListener(new androidx.appcompat.app.b_2(this, 4));
        }

        this.categoriesViewModel.b();
        this.callback = new g(this, 15);
        Iterator iterator = ((ArrayList) this.categoriesViewModel.d).iterator();

        while(iterator.hasNext()) {
            CategorySelection category = (CategorySelection)iterator.next();
            ProductCategoryView categoryView = new ProductCategoryView(this.getActivity(), category, this.callback, this.categoriesViewModel.b, this.analyticsHelper);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the full width and is
            // as tall as its content.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            // The tag is the category's position in d, found with indexOf. If the same entry
            // appears twice, both rows get the first index, for example 0 and 0.
            categoryView.setTag(Integer.valueOf(((ArrayList) this.categoriesViewModel.d).indexOf(category)));
            this.productCategoriesContainer.addView(categoryView, params);
        }

        // With that host, 4 is INVISIBLE and 0 is VISIBLE. The anchor view is hidden and the
        // fragment container is shown once the rows are added.
        FragmentMarkerA listener = this.listener;
        if(listener != null) {
            SelectRegisteredBLEPressToolActivity activity = (SelectRegisteredBLEPressToolActivity) listener;
            activity.anchorView.setVisibility(4);
            activity.fragmentContainer.setVisibility(0);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The helper is installed while the base class is created so that this fragment gets its view callbacks
        n_2 previousInjector = n_2.b;
        n_2.b = this.attachHelper;
        n_2.c(this);
        super.onCreate(savedInstanceState);
        // Restores the earlier n_2.b, so the swap only spans super.onCreate.
        n_2.b = previousInjector;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence. The layout is inflated only when
        // that view is null, with attachToRoot set to false.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_browse_product_categories, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Dropping the root and container releases the destroyed hierarchy until the view is
        // created again.
        rootView = null;
        productCategoriesContainer = null;

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.attachHelper.b(this);
    }
}
