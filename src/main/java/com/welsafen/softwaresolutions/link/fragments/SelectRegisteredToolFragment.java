/*
 * Screen for picking a registered tool, built on BrowseToolbarFragment. It inflates its layout,
 * binds views through its own findView, and nests a categories fragment, plus a nearby-tools
 * fragment when navigationState.c is set, through the child fragment manager. bindViews reads the
 * flags that the superclass onCreate fills, so it must run after onCreate, and it calls
 * updateToolbar only once toolbar is bound. onCreate swaps n_2.b around super.onCreate, and
 * onViewCreated hands the fragment to lifecycleHelper.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import com.welsafen.softwaresolutions.link.R;

import java.util.HashMap;

import okhttp3.internal.connection.n_2;
import views.ContentRefresher;
import views.ViewFinder;

public final class SelectRegisteredToolFragment extends BrowseToolbarFragment implements ViewFinder, ContentRefresher {

    /**
     * One instance per fragment; it is made current in onCreate and receives the fragment in
     * onViewCreated.
     */
    public final n_2 lifecycleHelper = new n_2(1);
    public View rootView;

    public SelectRegisteredToolFragment() {
        new HashMap<>();
    }

    @Override
    public final View findView(int id) {
        // rootView is null before onCreateView and after onDestroyView, so every lookup then
        // yields null.
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public final void bindViews(ViewFinder viewFinder) {
        this.browseContainer = (LinearLayout) viewFinder.findView(R.id.container_fragment_browse_for_your_tool);
        this.nearbyContainer = (LinearLayout) viewFinder.findView(R.id.container_fragment_nearby_tools);
        this.toolbar = (Toolbar) viewFinder.findView(R.id.toolbar);
        this.scrollView = (NestedScrollView) viewFinder.findView(R.id.scroll_view);
        androidx.compose.foundation.layout.l0_2 state = this.navigationState;
        boolean hasHeader = state.c;
        boolean showPowerTools = state.d;
        BrowseProductCategoriesFragment browseToolsFragment = new BrowseProductCategoriesFragment();
        Bundle bundle = new Bundle();
        // The flags reach the child under other keys: c becomes extraHasHeader and d becomes
        // extraShowPowerToolsCategories.
        bundle.putBoolean("extraHasHeader", hasHeader);
        bundle.putBoolean("extraShowPowerToolsCategories", showPowerTools);
        browseToolsFragment.setArguments(bundle);
        this.browseFragment = browseToolsFragment;
        if (this.navigationState.c) {
            // 0 is View.VISIBLE and 8 is View.GONE, so the nearby container takes space only when
            // c is set.
            this.nearbyContainer.setVisibility(0);
            NearbyRegisteredToolsFragment nearbyToolsFragment = new NearbyRegisteredToolsFragment();
            nearbyToolsFragment.setArguments(new Bundle());
            this.nearbyToolsFragment = nearbyToolsFragment;
            // Children go through getChildFragmentManager, which ties their lifetime to this
            // fragment rather than to the activity.
            FragmentManager childFragmentManager = getChildFragmentManager();
            androidx.fragment.app.a_2 transaction = androidx.compose.material.a_2.C(childFragmentManager, childFragmentManager);
            transaction.f(this.nearbyToolsFragment, this.nearbyContainer.getId());
            transaction.c();
        } else {
            this.nearbyContainer.setVisibility(8);
        }
        // The helper is set before the browse fragment is handed to its transaction.
        FragmentActionHandler fragmentActionHandler = new FragmentActionHandler(this, 2);
        this.browseFragment.helper = fragmentActionHandler;
        FragmentManager childFragmentManager2 = getChildFragmentManager();
        androidx.fragment.app.a_2 transaction2 = androidx.compose.material.a_2.C(childFragmentManager2, childFragmentManager2);
        transaction2.f(this.browseFragment, this.browseContainer.getId());
        transaction2.c();
        updateToolbar();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The view-change notifier is made current only while the superclass is created
        n_2 lifecycleBinder = n_2.b;
        n_2.b = this.lifecycleHelper;
        n_2.c(this);
        super.onCreate(bundle);
        // Restoring the saved value leaves n_2.b as it was before this call once creation returns.
        n_2.b = lifecycleBinder;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A view from the superclass wins; otherwise the layout is inflated without attaching,
        // since the framework attaches the returned view.
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.rootView = onCreateView;
        if (onCreateView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_select_registered_blepresstool, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Only view references are cleared; browseFragment and nearbyToolsFragment keep their
        // objects.
        this.rootView = null;
        this.browseContainer = null;
        this.nearbyContainer = null;
        this.toolbar = null;
        this.scrollView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.lifecycleHelper.b(this);
    }
}
