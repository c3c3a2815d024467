/*
 * Hosts a nested BrowseRegisteredFragment inside a container frame, added through the child
 * fragment manager once views are bound and created with hasNearbyTools false and
 * extraShouldShowPowerTools true. The inflated root is kept so findViewById can serve bindViews,
 * and onDestroyView drops it together with the container. onCreate puts this fragment's
 * viewNotifier into the static n_2.b slot only while the superclass is created.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.welsafen.softwaresolutions.link.R;

import java.util.HashMap;

import views.ContentRefresher;
import views.ViewFinder;

public final class BrowseToolsFragment extends TrackedFragment implements ViewFinder, ContentRefresher {
    public final okhttp3.internal.connection.n_2 viewNotifier = new okhttp3.internal.connection.n_2(1);
    public View rootView;

    public BrowseToolsFragment() {
        new HashMap<>();
    }

    @Override
    public final View findViewById(int i) {
        // rootView is null before onCreateView and after onDestroyView, so lookups then return
        // null.
        View view = rootView;
        if (view == null) {
            return null;
        }
        return view.findViewById(i);
    }

    @Override
    public final void bindViews(ViewFinder viewFinder) {
        // If the layout has no container view, the getId call below fails on null.
        containerView = (FrameLayout) viewFinder.findViewById(R.id.container_browse_tools_or_products);
        BrowseRegisteredFragment browseFragment = new BrowseRegisteredFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("hasNearbyTools", false);
        arguments.putBoolean("extraShouldShowPowerTools", true);
        browseFragment.setArguments(arguments);
        contentFragment = browseFragment;
        // Using the child manager ties the nested fragment to this fragment's lifecycle rather
        // than the activity's.
        FragmentManager childFragmentManager = getChildFragmentManager();
        androidx.fragment.app.a_2 transaction = androidx.compose.material.a_2.C(childFragmentManager, childFragmentManager);
        int containerId = containerView.getId();
        transaction.f(contentFragment, containerId);
        transaction.c();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // The old n_2.b value is saved and restored after super.onCreate, so the swap covers only
        // c(this) and the superclass call; an exception from super.onCreate skips the restore.
        final okhttp3.internal.connection.n_2 current = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = viewNotifier;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(savedInstanceState);
        okhttp3.internal.connection.n_2.b = current;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_support_library is inflated only when the superclass returns no view, and it is
        // not attached to the container.
        View onCreateView = super.onCreateView(inflater, container, savedInstanceState);
        if (onCreateView != null) {
            rootView = onCreateView;
        } else {
            rootView = inflater.inflate(R.layout.fragment_support_library, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        containerView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.b(this);
    }
}
