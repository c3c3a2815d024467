/*
 * Shows a scanned tool's status view and status text, using the same creation, inflation and
 * view-binding pattern as the nearby tools list fragment. bindViews looks up both views and
 * rebinds the tool held by the view model's updater, if there is one. It then installs this
 * fragment's action handler on the view model. onDestroyView clears the view references again.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.SeeScanStatusView;

import java.util.HashMap;

public final class SeeScanStatusFragment extends SeeScanToolBaseFragment implements views.ViewFinder, views.ContentRefresher {


    public View rootView;

    public final okhttp3.internal.connection.n_2 lifecycleHelper = new okhttp3.internal.connection.n_2(1);

    public SeeScanStatusFragment() {

        new HashMap();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Route view-change notifications through this fragment's notifier while the superclass is created
        final okhttp3.internal.connection.n_2 oldBinder = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = this.lifecycleHelper;
        okhttp3.internal.connection.n_2.c(this);

        super.onCreate(savedInstanceState);

        // Only during super.onCreate does the static slot hold this fragment's helper; the
        // previous value comes back afterwards.
        okhttp3.internal.connection.n_2.b = oldBinder;

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.rootView = super.onCreateView(inflater, container, savedInstanceState);


        if (this.rootView == null) {
            // Used only when the superclass returned no view; attachToRoot is false because the
            // fragment manager attaches the view.
            this.rootView = inflater.inflate(R.layout.widget_fragment_seescanstatus, container, false);
        }

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        rootView = null;
        seeScanStatusView = null;
        statusText = null;

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.lifecycleHelper.b(this);


    }

    @Override
    public final View findViewById(int id) {

        // Null before the view exists and after onDestroyView.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final void bindViews(views.ViewFinder viewfinder) {


        this.seeScanStatusView = (SeeScanStatusView) viewfinder.findViewById(R.id.wifi_and_status_view);
        this.statusText = (TextView) viewfinder.findViewById(R.id.txt_status);
        com.welsafen.softwaresolutions.link.viewmodels.SeeScanToolUpdater tool = this.viewModel.seeScanHandler;
        // With no updater yet, no tool is bound here; otherwise bindTool builds a fresh updater
        // for the same tool and posts the UI update.
        if (tool != null) {
            bindTool(tool.seeScanTool);
        }
        this.viewModel.actionHandler = new FragmentActionHandler(this,0);
    }
}
