/*
 * Concrete tool-status screen over ToolSettingsFragment. It inflates the generic tool status
 * layout when the superclass gives no view, resolves views through its own root, and assigns the
 * six inherited view fields before calling initialize. onCreate installs fieldInjector in n_2.b
 * around super.onCreate, and onViewCreated passes this fragment to fieldInjector.b after the base
 * class has run. onDestroyView drops the root and all six fields, so findViewById returns null
 * until a new view is created.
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

public final class GenericToolStatusFragment2 extends ToolSettingsFragment implements ViewFinder, ContentRefresher {
    public GenericToolStatusFragment2() {
        new HashMap<>();
    }

    public View rootView;
    public final okhttp3.internal.connection.n_2 fieldInjector = new okhttp3.internal.connection.n_2(1);

    @Override public final View findViewById(int query) {
        // Lookups are confined to this fragment's own root view and return null while no view
        // exists.
        View view = rootView;
        if (view == null) return null;
        else return view.findViewById(query);
    }

    @Override public final void bindViews(ViewFinder view) {
        // Any id missing from the layout leaves its field null. refreshState runs only after
        // all six fields are assigned.
        batteryStatusView = (BatteryStatusView) view.findViewById(R.id.battery_and_status_view);
        statusText = (TextView) view.findViewById(R.id.txt_connection_status);
        statusMessage = (TextView) view.findViewById(R.id.alert_message);
        lastRefreshedText = (TextView) view.findViewById(R.id.last_time_seen);
        firmwareLayout = (LinearLayout) view.findViewById(R.id.container_alert_view_service_or_maintenance);
        firmwareWarningText = (TextView) view.findViewById(R.id.value_alert_service_or_maintenance);
        this.initialize();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Install this fragment's injector while creating, then restore the previous one
        okhttp3.internal.connection.n_2 previousInjector = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = fieldInjector;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(savedInstanceState);
        okhttp3.internal.connection.n_2.b = previousInjector;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view takes precedence; the status layout is inflated only when super
        // returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.widget_fragment_generic_tool_tatus, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        batteryStatusView = null;
        statusText = null;
        statusMessage = null;
        lastRefreshedText = null;
        firmwareLayout = null;
        firmwareWarningText = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the base class finishes its own view setup first.
        fieldInjector.b(this);
    }
}
