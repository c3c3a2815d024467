/*
 * Wraps ProductRegistrationFragment2 with its own view root: when the base class returns no view,
 * it inflates the tool-history widget layout, and findViewById looks up children in that root.
 * bindViews hands the view model's registered tool to a new ToolHistoryFragment, stores that
 * fragment as parametersHelper and places it in the history container through a child fragment
 * manager transaction. onCreate installs connectionHolder as the static n_2.b only while
 * super.onCreate runs, and onViewCreated passes this fragment to connectionHolder.b.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;

import java.util.HashMap;

public final class ToolHistoryFragment2 extends ProductRegistrationFragment2 implements views.ViewFinder, views.ContentRefresher {
    public View rootView;
    public final okhttp3.internal.connection.n_2 connectionHolder = new okhttp3.internal.connection.n_2(1);

    public ToolHistoryFragment2() {
        new HashMap<Integer, View>();
    }

    @Override
    public final View findViewById(final int n) {
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(n);
    }

    @Override
    public final void bindViews(final views.ViewFinder viewFinder) {
        // viewModel must already hold the tool here; it is sent to ToolHistoryFragment as a
        // serializable argument under EXTRA_REGISTERED_BLE_GENERIC_TOOL.
        final RegisteredBLEGenericTool tool = this.viewModel.tool;
        final Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL", tool);
        final ToolHistoryFragment fragment = new ToolHistoryFragment();
        fragment.setArguments(bundle);
        super.parametersHelper = fragment;
        final FragmentManager childFragmentManager = this.getChildFragmentManager();
        final androidx.fragment.app.a_2 transaction = androidx.compose.material.a_2.C(childFragmentManager, childFragmentManager);
        transaction.f(super.parametersHelper, R.id.container_fragment_tool_history);
        transaction.j();
    }

    @Override
    public final void onCreate(final Bundle bundle) {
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
            rootView = layoutInflater.inflate(R.layout.widget_fragment_tool_history, viewGroup, false);
        }
        this.rootView = rootView;
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Only rootView is cleared, so findViewById returns null until the next onCreateView.
        this.rootView = null;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.connectionHolder.b(this);
    }
}
