/*
 * Shows the live status of one registered Bluetooth press tool: connection state, cycle counters,
 * battery, warnings and firmware support. onCreate builds a connection view model and a per-tool
 * view model from the tool passed in the "productregistration" argument, using dependencies taken
 * from the application component. onResume starts scanning; onStop stops it and marks scanning as
 * paused. refreshStatus redraws the status views from the view models at most once every 500 ms.
 * broadcastMacAddress sends a local broadcast that can carry a tool address.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.customViews.BatteryStatusView;
import com.welsafen.softwaresolutions.link.customViews.DispatchingClickListener;
import com.welsafen.softwaresolutions.link.managers.PressToolRepository;
import com.welsafen.softwaresolutions.link.managers.BleScanSource;
import com.welsafen.softwaresolutions.link.managers.ServiceExchange;
import com.welsafen.softwaresolutions.link.managers.ToolLastSeenManager;
import com.welsafen.softwaresolutions.link.managers.VoltageInterpolator;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ToolConnectionViewModel;

import androidx.appcompat.widget.q2_2;
import app.di.AppComponent;
import app.link.repository.RegisteredToolRepository;
import communication.ConnectionListenerRegistry;
import lifecycle.ToolFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.Locale;

import org.joda.time.DateTime;

import com.welsafen.softwaresolutions.link.utils.LinkUtils;

public class PressToolStatusFragment extends BlePermissionFragment {
    public static final int defaultRequestCode = 0;
    public View headerView;
    public TextView connectionStatusText;
    public TextView totalCyclesLabel;
    public TextView totalCyclesText;
    public TextView cyclesTillServiceLabel;
    public TextView cyclesTillServiceText;
    public BatteryStatusView batteryStatusView;
    public TextView warningText;

    public LinearLayout firmwareContainer;
    public TextView firmwareMessage;
    public LinearLayout offlineContainer;
    public View footerView;

    public ToolConnectionViewModel viewModel;
    /**
     * Starts at epoch 0, so the first refreshStatus call passes the 500 ms throttle.
     */
    public DateTime lastRefresh = new DateTime(0L);
    public TextView refreshDateText;

    public PressToolStatusFragment() {
    }

    /**
     * Hands the connection view model to the base permission fragment.
     */
    @Override
    public final ToolFilter getPermissionListener() {
        return viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewModel is only created when this argument is present, and onResume, onStop and
        // refreshStatus all dereference it. The fragment therefore needs to be given a tool in its
        // arguments.
        if (getArguments().getSerializable("productregistration") != null) {
            RegisteredBLEPressTool pressTool = (RegisteredBLEPressTool) getArguments().getSerializable("productregistration");
            q2_2 helper = ToolboxApplication.getToolHelper(pressTool);
            AppComponent component = (AppComponent) helper.d;
            ToolboxApplication app = (ToolboxApplication) component.appModule.application;
            // The same interpolator, repository, scan source, tool repository and last-seen
            // manager instances are passed to both view models built below.
            VoltageInterpolator voltageInterpreter = new VoltageInterpolator();
            PressToolRepository pressToolRepository = component.createUserProfileRepo();
            final ToolLastSeenManager lastSeenManager = component.createDeviceRepository();
            final BleScanSource bleScanSource = component.createUploadQueue();
            final RegisteredToolRepository registeredToolRepository = component.createBleHelper();
            viewModel = new ToolConnectionViewModel(app, (ConnectionListenerRegistry) ((dagger.internal.b_2) helper.f).get(),
                    voltageInterpreter,
                    component.createToolManager(),
                    pressToolRepository, bleScanSource,
                    component.serviceExchange(),
                    registeredToolRepository, lastSeenManager);
            viewModel.toolModel = new PressToolViewModel(app, pressTool, voltageInterpreter,
                    pressToolRepository, bleScanSource,
                    registeredToolRepository, lastSeenManager);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the static tool helper held on the application class once this fragment is
        // destroyed.
        ToolboxApplication.toolHelper = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        viewModel.startScan();
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.viewModel.stopScanIfUnavailable();
        // Set after the stop call, so the view model sees scanning as paused until the next
        // startScan.
        viewModel.scanPaused = true;
    }

    /**
     * Sends the action as an in-app local broadcast. The address and the connect flag are attached
     * only when value is non-null; otherwise the intent carries only the action.
     */
    public final void broadcastMacAddress(String action, String value, boolean connect) {
        Intent intent = new Intent(action);
        if (value != null) {
            intent.putExtra("EXTRA_MAC_ADDRESS", value);
            intent.putExtra("EXTRA_REQUIRED", connect);
        }
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    public final void refreshStatus() {
        RegisteredBLEPressTool pressTool = viewModel.toolModel.pressTool;
        // Skips the redraw when the fragment is not added, or when less than 500 ms has passed
        // since the last redraw. For example, after a refresh at 1,000 ms, a call at 1,300 ms is
        // dropped and a call at 1,500 ms runs.
        if (isAdded() && DateTime.now().getMillis() - this.lastRefresh.getMillis() >= 500) {
            lastRefresh = DateTime.now();
            batteryStatusView.setPressingToolboxItemViewModelAndRefreshUI(viewModel.toolModel);
            boolean inRange = true;
            if (pressTool != null) {
                inRange = pressTool.isInRange();
                if (viewModel.toolModel != null) {

                    // The warning is hidden when there is no status text or the tool is out of
                    // range. An out-of-range tool shows the offline container instead.
                    if (viewModel.toolModel.getStatusText() == null || viewModel.toolModel.getStatusText().isEmpty() || !inRange) {
                        warningText.setVisibility(View.GONE);
                    } else {
                        warningText.setVisibility(View.VISIBLE);
                        warningText.setText(viewModel.toolModel.getStatusText());
                        warningText.setTextColor(viewModel.toolModel.getWarningColor());
                    }
                    // The firmware container appears when the tool needs service or its schema
                    // revision is unknown. For an unknown revision, the unsupported-firmware text
                    // wins over the service text.
                    if (viewModel.toolModel.needsService() || viewModel.toolModel.pressTool != null && !viewModel.toolModel.pressTool.hasKnownSchemaRevision()) {
                        firmwareContainer.setVisibility(View.VISIBLE);
                        firmwareContainer.setBackgroundColor(viewModel.toolModel.getWarningColor());
                        if (viewModel.toolModel.pressTool != null && !viewModel.toolModel.pressTool.hasKnownSchemaRevision()) {
                            firmwareMessage.setText(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.firmware_not_supported));
                        } else
                            firmwareMessage.setText(viewModel.toolModel.getServiceText());
                    } else {
                        firmwareContainer.setVisibility(View.GONE);
                    }
                }

                if (inRange)
                    offlineContainer.setVisibility(View.GONE);
                else
                    offlineContainer.setVisibility(View.VISIBLE);
                if (inRange) {
                    this.totalCyclesText.setTextColor(getResources().getColor(R.color.text_color));
                    this.totalCyclesLabel.setTextColor(getResources().getColor(R.color.online_sts_label));
                    this.cyclesTillServiceText.setTextColor(getResources().getColor(R.color.text_color));
                    this.cyclesTillServiceLabel.setTextColor(getResources().getColor(R.color.online_sts_label));
                } else {
                    this.totalCyclesText.setTextColor(getResources().getColor(R.color.text_color));
                    this.totalCyclesLabel.setTextColor(getResources().getColor(R.color.online_sts_label));
                    this.cyclesTillServiceText.setTextColor(getResources().getColor(R.color.text_color));
                    this.cyclesTillServiceLabel.setTextColor(getResources().getColor(R.color.online_sts_label));
                }
                // Replaces the colour just set on the remaining-cycles value with the tool's
                // status colour.
                if (viewModel.toolModel.pressTool != null) {
                    this.cyclesTillServiceText.setTextColor(viewModel.toolModel.getStatusColor());
                }
                // Three connection states: connected; connecting when not connected but the tool
                // is in range; otherwise not connected, with the last-seen date shown only when
                // one is known.
                if (this.viewModel.isToolConnected()) {
                    connectionStatusText.setText(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.connected));
                    refreshDateText.setVisibility(View.GONE);
                } else {
                    if (viewModel.toolModel != null && viewModel.toolModel.pressTool != null && viewModel.toolModel.pressTool.isInRange()) {
                        connectionStatusText.setText(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.connecting));
                        refreshDateText.setVisibility(View.GONE);
                    } else {
                        connectionStatusText.setText(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.not_connected));
                        if (viewModel.toolModel.getLastSeenDate() != null && !viewModel.toolModel.getLastSeenDate().isEmpty()) {
                            refreshDateText.setText(String.format(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.cycles_refreshed_on), viewModel.toolModel.getLastSeenDate()));
                            refreshDateText.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Decides firmware visibility a second time from the schema check alone. For an
                // unknown schema, the battery view is hidden and the container stays visible with
                // a message and a click action.
                if (pressTool.hasKnownSchemaRevision()) {
                    firmwareContainer.setVisibility(viewModel.toolModel.needsService() ? View.VISIBLE : View.GONE);
                } else {
                    batteryStatusView.updateBatteryVisibility(false);
                    firmwareContainer.setVisibility(View.VISIBLE);
                    final String firmwareVersion = viewModel.preferences.getLatestVersionAvailable();
                    // The update message is chosen when parseVersionNumber ranks the stored latest
                    // version above 3.1.6. A null stored version, or one that does not rank
                    // higher, gives the "support coming" message. Both messages insert the brand
                    // string.
                    if (firmwareVersion != null && LinkUtils.parseVersionNumber("3.1.6") < LinkUtils.parseVersionNumber(firmwareVersion))
                        firmwareMessage.setText(String.format(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.firmware_version_is_not_supported_by_this_version_of_welsafen_link_please_consider_updating_to_the_latest_version), LinkUtils.getLocalizedResources(requireContext()).getString(R.string.brand)));
                    else
                        firmwareMessage.setText(String.format(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.tools_firmware_version_its_not_currently_supported_in_link_a_new_release_with_support_for_this_tool_will_be_available_soon), LinkUtils.getLocalizedResources(requireContext()).getString(R.string.brand)));
                    // The click listener receives the stored version, which may be null, with
                    // action code 3.
                    firmwareContainer.setOnClickListener(new DispatchingClickListener(this, firmwareVersion, 3));
                }
                NumberFormat formatter = NumberFormat.getNumberInstance(Locale.getDefault());
                // -1 marks an unknown count and is shown as a dash. Other values use the default
                // locale's number format, e.g. 12345 becomes 12,345 in an English locale.
                if (pressTool.getTotalCycles() == -1) {
                    this.totalCyclesText.setText("-");
                } else {
                    this.totalCyclesText.setText(formatter.format(pressTool.getTotalCycles()));
                }

                if (pressTool.getCyclesTillService() == -1) {
                    this.cyclesTillServiceText.setText("-");
                } else {
                    this.cyclesTillServiceText.setText(formatter.format(pressTool.getCyclesTillService()));
                }
            }
        }
    }
}
