/*
 * Shows a tool's status panel: battery and status view, connection status text, alert message,
 * last-seen time, and a service or maintenance alert container with its text. ToolStatusFragment2
 * acts as the ViewFinder over its own rootView. onCreateView uses the superclass view or inflates
 * widget_fragment_generic_tool_tatus, and onViewCreated passes the fragment to busHelper.
 * bindViews assigns the six view fields and then calls initialize. onDestroyView nulls the six
 * view fields and rootView.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.BatteryStatusView;

import java.util.HashMap;

import views.ContentRefresher;
import views.ViewFinder;

public final class ToolStatusFragment2 extends ToolParametersHostFragment implements ViewFinder, ContentRefresher {
    public View rootView;
    public final okhttp3.internal.connection.n_2 busHelper = new okhttp3.internal.connection.n_2(1);

    public ToolStatusFragment2() {
        new HashMap<>();
    }

    @Override
    public final View findViewById(final int id) {
        // Gives null when no view exists, before onCreateView or after onDestroyView.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final void bindViews(final ViewFinder rootView) {
        this.batteryStatusView = (BatteryStatusView) rootView.findViewById(R.id.battery_and_status_view);
        this.statusText = (TextView) rootView.findViewById(R.id.txt_connection_status);
        this.statusMessage = (TextView) rootView.findViewById(R.id.alert_message);
        this.lastRefreshedText = (TextView) rootView.findViewById(R.id.last_time_seen);
        this.firmwareLayout = (LinearLayout) rootView.findViewById(R.id.container_alert_view_service_or_maintenance);
        this.firmwareWarningText = (TextView) rootView.findViewById(R.id.value_alert_service_or_maintenance);
        // Called last, after all six view fields have been assigned from this view.
        initialize();
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        // Make this fragment's notifier current while it is being initialised
        final okhttp3.internal.connection.n_2 previous = okhttp3.internal.connection.n_2.b;
        // The static field holds busHelper only while super.onCreate runs, and then gets its
        // earlier value back.
        okhttp3.internal.connection.n_2.b = this.busHelper;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(bundle);
        okhttp3.internal.connection.n_2.b = previous;
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View localView;
        this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.rootView == null) {
            // Inflated only when the superclass returned no view; attachToRoot is false so the
            // fragment manager does the attaching.
            this.rootView = layoutInflater.inflate(R.layout.widget_fragment_generic_tool_tatus, viewGroup, false);
        }
        localView = this.rootView;
        return localView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields releases the old view hierarchy, and findViewById returns null
        // until the next onCreateView.
        this.rootView = null;
        this.batteryStatusView = null;
        this.statusText = null;
        this.statusMessage = null;
        this.lastRefreshedText = null;
        this.firmwareLayout = null;
        this.firmwareWarningText = null;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when rootView is already set.
        this.busHelper.b(this);
    }
}
