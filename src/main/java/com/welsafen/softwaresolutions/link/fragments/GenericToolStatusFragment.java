/*
 * Hosts a tool status panel whose view comes from the base class or from its own layout, with
 * findViewById resolving lookups against the stored rootView. bindViews fills the inherited
 * battery, connection status, alert, last-seen and firmware warning fields from that view and then
 * calls initialize. Because initialize runs last, it sees those fields already set. onDestroyView
 * clears all of them together with rootView. onCreate places lifecycleHook in the shared static
 * n_2.b only while base creation runs.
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

import okhttp3.internal.connection.n_2;
import views.ContentRefresher;
import views.ViewFinder;

public final class GenericToolStatusFragment extends ToolDetailsFragment implements ViewFinder, ContentRefresher {

	public View rootView;

	public final n_2 lifecycleHook = new n_2(1);

	public GenericToolStatusFragment() {
		new HashMap<>();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		//reuse view created by base if exists
		if ((rootView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
			rootView = inflater.inflate(R.layout.widget_fragment_generic_tool_tatus, container, false);
		}
		// rootView is set here before it is returned, so findViewById works from this point on.
		return rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		n_2 previous = n_2.b;
		n_2.b = lifecycleHook;
		n_2.c(this);

		super.onCreate(savedInstanceState);

		// Restores the value saved before the swap, so n_2.b holds lifecycleHook only during base
		// creation.
		n_2.b = previous;
	}

	@Override
	public final View findViewById(int resourceId) {
		View localView = rootView;
		// Returns null before onCreateView and after onDestroyView, so the lookups in bindViews
		// find views only while the hierarchy exists.
		return localView != null ? localView.findViewById(resourceId) : null;
	}

	@Override
	public final void bindViews(ViewFinder view) {
		batteryStatusView = (BatteryStatusView) view.findViewById(R.id.battery_and_status_view);
		statusText = (TextView) view.findViewById(R.id.txt_connection_status);
		statusMessage = (TextView) view.findViewById(R.id.alert_message);
		lastRefreshedText = (TextView) view.findViewById(R.id.last_time_seen);
		firmwareLayout = (LinearLayout) view.findViewById(R.id.container_alert_view_service_or_maintenance);
		firmwareWarningText = (TextView) view.findViewById(R.id.value_alert_service_or_maintenance);
		// Called only after every field above has been assigned from the view.
		initialize();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		rootView = null;

		// discard views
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
		lifecycleHook.b(this);
	}
}
