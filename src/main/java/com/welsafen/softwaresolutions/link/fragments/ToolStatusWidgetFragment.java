/*
 * Status card for a connected press tool, built on PressToolStatusFragment. bindViews binds the
 * inherited status views and gives the view model two ToolConnectionListener2 instances and a g
 * listener. It then hides the cycles-till-service row under the tool's service rules and calls
 * refreshStatus. onDestroyView drops every bound view, and onCreate and onViewCreated use
 * lifecycleHelper as the sibling widget fragments do.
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
import java.util.Locale;

import okhttp3.internal.connection.n_2;
import views.ContentRefresher;
import views.ViewFinder;

public final class ToolStatusWidgetFragment extends PressToolStatusFragment implements ViewFinder, ContentRefresher {

    public final n_2 lifecycleHelper = new n_2(1);
    public View rootView;

    public ToolStatusWidgetFragment() {
        new HashMap<>();
    }

    @Override
    public final View findView(int id) {
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public final void bindViews(ViewFinder viewFinder) {
        // Every field bound here is inherited. Some names differ from the views: firmwareContainer
        // and firmwareMessage hold the service-or-maintenance alert, offlineContainer and
        // refreshDateText the last-seen row, headerView the cycles-till-service container and
        // footerView the total-cycles separator.
        this.warningText = (TextView) viewFinder.findView(R.id.alert_message);
        this.firmwareContainer = (LinearLayout) viewFinder.findView(R.id.container_alert_view_service_or_maintenance);
        this.firmwareMessage = (TextView) viewFinder.findView(R.id.value_alert_service_or_maintenance);
        this.totalCyclesText = (TextView) viewFinder.findView(R.id.total_cycles_tv);
        this.totalCyclesLabel = (TextView) viewFinder.findView(R.id.total_cycles_label);
        this.cyclesTillServiceText = (TextView) viewFinder.findView(R.id.cycles_till_service_tv);
        this.cyclesTillServiceLabel = (TextView) viewFinder.findView(R.id.cycles_till_service_label);
        this.batteryStatusView = (BatteryStatusView) viewFinder.findView(R.id.battery_and_status_view);
        this.offlineContainer = (LinearLayout) viewFinder.findView(R.id.last_time_seen_layout);
        this.refreshDateText = (TextView) viewFinder.findView(R.id.last_time_seen);
        this.connectionStatusText = (TextView) viewFinder.findView(R.id.txt_connection_status);
        this.headerView = viewFinder.findView(R.id.container_cycles_till_service);
        this.footerView = viewFinder.findView(R.id.separator_total_cycles);
        new Locale(this.viewModel.preferences.getLocale().getLanguage());
        // pendingFragment and activeFragment get separate ToolConnectionListener2 objects, both
        // bound to this fragment.
        this.viewModel.pendingFragment = new ToolConnectionListener2(this);
        this.viewModel.fragmentHolder = new com.google.common.reflect.g(this, 25);
        this.viewModel.activeFragment = new ToolConnectionListener2(this);
        boolean isToolPT10 = this.viewModel.toolModel.pressTool.isToolPT10();
        boolean isToolServiceWarningEnabled = this.viewModel.toolModel.pressTool.isToolServiceWarningEnabled();
        // The row hides when the tool is service-locked, or when it is a PT10 with service
        // warnings off. A locked tool hides it in every case. An unlocked PT10 with warnings on
        // keeps it, and an unlocked tool that is not a PT10 keeps it whatever the warning setting.
        if (this.viewModel.toolModel.pressTool.isToolServiceLocked() || (isToolPT10 && !isToolServiceWarningEnabled)) {
            // headerView and footerView are used without null checks, so the layout must contain
            // both.
            this.headerView.setVisibility(8);
            this.footerView.setVisibility(8);
        }
        // Runs last, after the listeners and visibility are set.
        refreshStatus();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The view-change notifier is made current only while the superclass is created
        n_2 lifecycleBinder = n_2.b;
        n_2.b = this.lifecycleHelper;
        n_2.c(this);
        super.onCreate(bundle);
        n_2.b = lifecycleBinder;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.rootView = onCreateView;
        if (onCreateView == null) {
            this.rootView = layoutInflater.inflate(R.layout.widget_fragment_status, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView, so findView and every bound field read null until the
        // next view is created.
        this.rootView = null;
        this.warningText = null;
        this.firmwareContainer = null;
        this.firmwareMessage = null;
        this.totalCyclesText = null;
        this.totalCyclesLabel = null;
        this.cyclesTillServiceText = null;
        this.cyclesTillServiceLabel = null;
        this.batteryStatusView = null;
        this.offlineContainer = null;
        this.refreshDateText = null;
        this.connectionStatusText = null;
        this.headerView = null;
        this.footerView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.lifecycleHelper.b(this);
    }
}
