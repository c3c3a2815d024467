/*
 * Press-tool status fragment that supplies PressToolDetailFragment with its layout, view lookup
 * and binding. onCreateView keeps the base class's view or inflates the widget layout into
 * contentView. findViewById searches contentView, which lets this fragment serve as its own
 * ViewFinder for bindViews. bindViews fills the inherited view fields, replaces the connection
 * callbacks on the shared viewModel, sets the service label width from the tool model and then
 * refreshes the tool UI. onCreate swaps the static n_2.b for this fragment's notifier,
 * onViewCreated calls b on that notifier, and onDestroyView drops every view reference.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.k_2;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.BatteryStatusView;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.BleConnectionController;
import com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel;

import java.util.HashMap;
import java.util.Locale;

import okhttp3.internal.connection.n_2;
import views.ContentRefresher;
import views.ViewFinder;

public final class HabemusStatusFragment extends PressToolDetailFragment implements ViewFinder, ContentRefresher {

    public View contentView;
    /**
     * Created per instance with argument 1; onCreate installs it as the static n_2.b only for the
     * length of the base creation.
     */
    public final n_2 viewChangedNotifier = new n_2(1);

    public HabemusStatusFragment() {
        new HashMap<>();
    }

    @Override
    public final View findViewById(int id) {
        View view = this.contentView;
        // Returns null before onCreateView and after onDestroyView, so binding at those times
        // would leave the view fields null.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public final void bindViews(ViewFinder viewFinder) {
        this.warningText = (TextView) viewFinder.findViewById(R.id.alert_message);
        this.cyclesText = (TextView) viewFinder.findViewById(R.id.total_cycles_tv);
        this.cyclesLabel = (TextView) viewFinder.findViewById(R.id.total_cycles_label);
        this.runTimeText = (TextView) viewFinder.findViewById(R.id.motor_runtime);
        this.runTimeLabel = (TextView) viewFinder.findViewById(R.id.label_motor_runtime);
        this.firmwareBanner = (LinearLayout) viewFinder.findViewById(R.id.container_alert_view_service_or_maintenance);
        this.firmwareMessage = (TextView) viewFinder.findViewById(R.id.value_alert_service_or_maintenance);
        this.batteryStatusView = (BatteryStatusView) viewFinder.findViewById(R.id.battery_and_status_view);
        this.outOfRangeLayout = (LinearLayout) viewFinder.findViewById(R.id.last_time_seen_layout);
        this.refreshedText = (TextView) viewFinder.findViewById(R.id.last_time_seen);
        this.connectionStatusText = (TextView) viewFinder.findViewById(R.id.txt_connection_status);
        viewFinder.findViewById(R.id.container_cycles_till_service);
        this.cyclesTillServiceText = (TextView) viewFinder.findViewById(R.id.cycles_till_service_tv);
        this.cyclesTillServiceLabel = (TextView) viewFinder.findViewById(R.id.cycles_till_service_label);
        this.footerView = viewFinder.findViewById(R.id.container_days_till_service);
        this.serviceStatusText = (TextView) viewFinder.findViewById(R.id.days_till_service_tv);
        this.serviceStatusLabel = (TextView) viewFinder.findViewById(R.id.days_till_service_label);
        this.hintText = (TextView) viewFinder.findViewById(R.id.btn_activate_trigger_to_connect);
        new Locale(((AccountManager) this.viewModel.appVersionManager).getLanguageCode());
        BleConnectionController bleConnectionController = this.viewModel;
        // These callbacks replace any set by an earlier binding on the same viewModel, so only
        // the current view receives them.
        bleConnectionController.proxySelector = new ToolConnectionHandler(this);
        bleConnectionController.fragmentCallback = new ToolConnectionHandler(this);
        bleConnectionController.cookieJar = new DelegatingCallback(this, 1);
        // Both branches set the limit, so the label never keeps the width meant for the other
        // model. In the is_RP_219 case the posted runnable runs later on the label's UI thread,
        // after this binding returns.
        if (((PressToolViewModel) bleConnectionController.toolHolder).pressTool.is_RP_219()) {
            this.cyclesTillServiceLabel.setMaxEms(8);
            this.cyclesTillServiceLabel.post(new k_2(this, 24));
        } else {
            this.cyclesTillServiceLabel.setMaxEms(100);
        }
        // Runs after every view field and callback is set, so the refresh finds the views just
        // bound.
        refreshPressToolUi();
        // The trailing symbol string is joined to the hint with a single space.
        this.hintText.setText(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.please_activate_the_trigger_button_on_the_tool_in_order_to_establish_a_connection) + " " + LinkUtils.getLocalizedResources(requireContext()).getString(R.string.informational_symbol));
        this.hintText.setOnClickListener(new com.google.android.material.textfield.a_2(this, 6));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Route view-change registration to this fragment's notifier while the base class is created
        n_2 previousNotifier = n_2.b;
        // The previous static value is kept and restored right after super.onCreate, so this
        // fragment's notifier is active only during base creation.
        n_2.b = this.viewChangedNotifier;
        n_2.c(this);
        super.onCreate(bundle);
        n_2.b = previousNotifier;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class takes priority; otherwise the layout is inflated without
        // attaching to container, because the fragment manager attaches it.
        if ((this.contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            this.contentView = inflater.inflate(R.layout.widget_fragment_habemus_status, container, false);
        }
        return this.contentView;
    }

    @Override
    public final void onDestroyView() {
        // Fields are cleared after the base teardown so the view tree can be collected while the
        // fragment instance lives on, for example on the back stack.
        super.onDestroyView();
        this.contentView = null;
        this.warningText = null;
        this.cyclesText = null;
        this.cyclesLabel = null;
        this.runTimeText = null;
        this.runTimeLabel = null;
        this.firmwareBanner = null;
        this.firmwareMessage = null;
        this.batteryStatusView = null;
        this.outOfRangeLayout = null;
        this.refreshedText = null;
        this.connectionStatusText = null;
        this.cyclesTillServiceText = null;
        this.cyclesTillServiceLabel = null;
        this.footerView = null;
        this.serviceStatusText = null;
        this.serviceStatusLabel = null;
        this.hintText = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called only after the base onViewCreated has run, so contentView is already set.
        this.viewChangedNotifier.b(this);
    }
}
