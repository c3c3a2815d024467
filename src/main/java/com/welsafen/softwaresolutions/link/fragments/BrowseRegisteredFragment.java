/*
 * Extends the product-browse screen with its own view root: onCreateView keeps the base view or
 * inflates the registered-browse layout, and findViewById searches that root. bindViews builds two
 * child fragments from base-class flags, a SelectRegisteredToolFragment and a
 * ProductsListFragment, attaches ScreenClosedHandler instances to them and calls showToolList,
 * which posts a task to MainThreadExecutor instead of running the base version inline. onCreate
 * installs connectionHolder as the static n_2.b only while super.onCreate runs, and onViewCreated
 * later passes this fragment to connectionHolder.b.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welsafen.softwaresolutions.link.R;

import java.util.HashMap;

public final class BrowseRegisteredFragment extends ProductBrowseFragment implements views.ViewFinder, views.ContentRefresher {
    public View rootView;
    public final okhttp3.internal.connection.n_2 connectionHolder = new okhttp3.internal.connection.n_2(1);

    public BrowseRegisteredFragment() {
        new HashMap<Integer, View>();
    }

    // Lets a posted task run the base implementation of showToolList.
    public static void invokeSuperShowToolList(final BrowseRegisteredFragment fragment) {
        fragment.superShowToolList();
    }

    @Override
    public final View findViewById(final int n) {
        // rootView is set only between onCreateView and onDestroyView, so lookups outside that
        // window return null.
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(n);
    }

    @Override
    public final void bindViews(final views.ViewFinder viewFinder) {
        super.categoryContainer = (LinearLayout) viewFinder.findViewById(R.id.container_fragment);
        // hasNearbyTools feeds both children: the tool list's hasNearbyTools argument and, further
        // down, the category list's extraHasAddToolBehavior.
        final boolean hasNearbyTools = super.hasNearbyTools;
        final boolean showPowerTools = super.showPowerTools;
        final SelectRegisteredToolFragment toolListFragment = new SelectRegisteredToolFragment();
        final Bundle arguments = new Bundle();
        arguments.putBoolean("extraShouldShowPowerTools", showPowerTools);
        arguments.putBoolean("hasNearbyTools", hasNearbyTools);
        toolListFragment.setArguments(arguments);
        super.toolListFragment = toolListFragment;
        final boolean hasAddToolBehavior = super.hasNearbyTools;
        final ProductsListFragment categoryFragment = new ProductsListFragment();
        final Bundle arguments2 = new Bundle();
        arguments2.putBoolean("extraHasAddToolBehavior", hasAddToolBehavior);
        categoryFragment.setArguments(arguments2);
        super.categoryFragment = categoryFragment;
        categoryFragment.backPressListener = new ScreenClosedHandler(this, 0);
        // The two handlers differ only by kind 0 and 1; the second is kept as navigationListener
        // and becomes the tool list's closeCallback after showToolList is called.
        super.navigationListener = new ScreenClosedHandler(this, 1);
        this.showToolList();
        super.toolListFragment.closeCallback = super.navigationListener;
    }

    @Override
    public final void showToolList() {
        threading.MainThreadExecutor.post(new androidx.appcompat.app.q0_2(this, 17));
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        // The previous static value is saved and put back after super.onCreate, so the swap lasts
        // only for that call.
        final okhttp3.internal.connection.n_2 current = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = this.connectionHolder;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(bundle);
        okhttp3.internal.connection.n_2.b = current;
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        View rootView;
        if ((rootView = super.onCreateView(layoutInflater, viewGroup, bundle)) == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = layoutInflater.inflate(R.layout.fragment_browse_registered_blepresstools_or_products, viewGroup, false);
        }
        this.rootView = rootView;
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        // categoryContainer was bound to a view inside the destroyed layout, so it is dropped
        // along with rootView.
        super.categoryContainer = null;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.connectionHolder.b(this);
    }

    /**
     * Private bridge that lets the static invokeSuperShowToolList reach super.showToolList;
     * calling showToolList on the instance would dispatch to the override and post again.
     */
    private void superShowToolList() {
        super.showToolList();
    }
}
