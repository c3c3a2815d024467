/*
 * Shows the live status of one registered Bluetooth press tool. On creation it builds a BLE
 * connection controller and a press tool view model from the tool in the arguments and the app's
 * injected services. Scanning starts on every resume, and on stop the controller disconnects and a
 * disconnect broadcast is sent only when the app has gone to the background. refreshPressToolUi
 * redraws warnings, banners, range, connection state and usage metrics from the shared view model,
 * at most once per 500 ms. The controller also serves as the permission listener for the base
 * fragment.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.q2_2;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.customViews.BatteryStatusView;
import com.welsafen.softwaresolutions.link.customViews.DispatchingClickListener;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.BleScanSource;
import com.welsafen.softwaresolutions.link.managers.PressToolRepository;
import com.welsafen.softwaresolutions.link.managers.ServiceExchange;
import com.welsafen.softwaresolutions.link.managers.ToolLastSeenManager;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.BleConnectionController;
import com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import compat.ContextColorHelper;
import app.di.AppComponent;
import communication.ConnectionListenerRegistry;
import lifecycle.ToolFilter;
import app.link.repository.RegisteredToolRepository;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;

public class PressToolDetailFragment extends BlePermissionFragment {
    public BleConnectionController viewModel;
    /**
     * Starts at epoch zero so the first refreshPressToolUi call always passes the 500 ms throttle.
     */
    public DateTime lastRefreshTime = new DateTime(0L);
    /**
     * These views are dereferenced without null checks in refreshPressToolUi, so they must be
     * assigned before it first runs.
     */
    public TextView cyclesText, cyclesLabel, runTimeText, runTimeLabel, cyclesTillServiceText, cyclesTillServiceLabel,
            serviceStatusText,serviceStatusLabel,connectionStatusText,warningText,refreshedText,hintText,firmwareMessage;
    public BatteryStatusView batteryStatusView;
    public LinearLayout outOfRangeLayout,firmwareBanner;
    public View footerView;

    @Override
    public final ToolFilter getPermissionListener() {
        // Returns null when onCreate found no tool in the arguments.
        return viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must be non-null here. When the tool entry is missing, viewModel stays
        // null, while onResume, onStop and refreshPressToolUi all use viewModel.
        if (getArguments().getSerializable("productregistration")!=null) {
            RegisteredBLEPressTool tool = (RegisteredBLEPressTool) getArguments().getSerializable("productregistration");

            q2_2 helper = ToolboxApplication.getToolHelper(tool);

            // Resolve the tool's injected dependencies and assemble the connection view model from them
            AppComponent appComponent = (AppComponent) helper.d;
            ToolboxApplication application = (ToolboxApplication) appComponent.appModule.application;
            ConnectionListenerRegistry permissionHandler = (ConnectionListenerRegistry) ((dagger.internal.b_2) helper.f).get();
            AccountManager appVersionManager = appComponent.appVersionManager();
            PressToolRepository pressToolRepository = appComponent.pressToolRepository();
            ServiceExchange serviceExchange = appComponent.serviceExchange();
            BleScanSource bleScanSource = (BleScanSource) ((dagger.internal.b_2) helper.g).get();
            RegisteredToolRepository registeredToolRepository = appComponent.registeredToolRepository();
            ToolLastSeenManager toolLastSeenManager = appComponent.toolLastSeenManager();
            // The controller is filled field by field with a 3000 ms timeout, an empty
            // found-devices list and the injected services. The same bleScanSource instance
            // becomes its pressToolStore and is also handed to the PressToolViewModel below, so
            // both read from one source.
            BleConnectionController controller = new BleConnectionController(0);
            controller.timeoutMillis = 3000;
            controller.foundDevices = new ArrayList<>();
            controller.application = application;
            controller.permissionHandler = permissionHandler;
            controller.appVersionManager = appVersionManager;
            controller.pressToolRepository = pressToolRepository;
            controller.serviceExchange = serviceExchange;
            controller.pressToolStore = bleScanSource;
            viewModel = controller;
            // The cycle count is seeded from the stored registration, so a value exists before any
            // connection is made.
            controller.totalCycles = tool.getTotalCycles();
            // toolHolder and pressToolViewModel point at one PressToolViewModel instance, so
            // updates through either are seen by refreshPressToolUi.
            controller.toolHolder = controller.pressToolViewModel = new PressToolViewModel(application, tool, null, pressToolRepository, bleScanSource, registeredToolRepository, toolLastSeenManager);
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the application-wide static toolHelper field when the fragment is destroyed.
        ToolboxApplication.toolHelper = null;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Scanning restarts on each resume, including after returning from the background.
        viewModel.startScanning();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Disconnecting only when the app is backgrounded and a tool is present keeps the
        // connection open while the user moves between screens inside the app.
        if (LinkUtils.isAppInBackground((ToolboxApplication) viewModel.application)&&((PressToolViewModel) viewModel.pressToolViewModel).pressTool!=null) {
            viewModel.disconnectAll();
        }
        // autoConnect is set on every stop, whether or not a disconnect happened.
        viewModel.autoConnect = true;
        if (LinkUtils.isAppInBackground(getActivity())&&((PressToolViewModel) viewModel.pressToolViewModel).pressTool!=null) {
            // The broadcast carries the tool's MAC address and false for the required flag.
            broadcastConnectionState("STATE_DISCONNECTED", ((PressToolViewModel) viewModel.pressToolViewModel).pressTool.getMacAddress(), false);
        }
    }

    /**
     * Sends action as a local broadcast inside the app. The MAC address and the userInitiated flag
     * (under EXTRA_REQUIRED) are attached only when macAddress is non-null, so a null address
     * yields a bare action intent. getActivity must be non-null when this is called.
     */
    public final void broadcastConnectionState(String action, String macAddress, boolean userInitiated) {
        final Intent intent = new Intent(action);
        if (macAddress != null) {
            intent.putExtra("EXTRA_MAC_ADDRESS", macAddress);
            intent.putExtra("EXTRA_REQUIRED", userInitiated);
        }
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    public final void refreshPressToolUi() {
        RegisteredBLEPressTool registeredBLEPressTool = ((PressToolViewModel) viewModel.pressToolViewModel).pressTool;
        // Calls are dropped, not deferred, when the fragment is detached or the last redraw was
        // under 500 ms ago. With the last redraw at 10,000 ms, a call at 10,300 ms is ignored and
        // one at 10,500 ms runs and becomes the new stamp.
        if (isAdded() &&  DateTime.now().getMillis() - lastRefreshTime.getMillis() >= 500) {
            lastRefreshTime = DateTime.now();
            // The battery view refreshes even when no tool is registered; everything below needs a
            // tool.
            batteryStatusView.setPressingToolboxItemViewModelAndRefreshUI((PressToolViewModel) viewModel.pressToolViewModel);
            if (registeredBLEPressTool != null) {
                boolean isInRange = registeredBLEPressTool.isInRange();
                if (viewModel.pressToolViewModel != null) {
                    // The warning shows only when the status text is non-empty and the tool is in
                    // range, so an out-of-range tool hides it even when a status exists.
                    if ((((PressToolViewModel) viewModel.pressToolViewModel).getStatusText() != null && !((PressToolViewModel) viewModel.pressToolViewModel).getStatusText().isEmpty()) && isInRange) {
                        warningText.setVisibility(View.VISIBLE);
                        warningText.setText(((PressToolViewModel) viewModel.pressToolViewModel).getStatusText());
                        warningText.setTextColor(((PressToolViewModel) viewModel.pressToolViewModel).getWarningColor());
                    } else {
                        warningText.setVisibility(View.GONE);
                    }
                    // The banner appears when service is due or the tool's schema revision is
                    // unknown, and the unsupported-firmware message takes priority over the
                    // service text when both apply. The later service-view block decides the
                    // banner again for these same cases and wins because it runs afterward.
                    if ((((PressToolViewModel) viewModel.pressToolViewModel).needsService())||(((PressToolViewModel) viewModel.pressToolViewModel).pressTool!=null && !((PressToolViewModel) viewModel.pressToolViewModel).pressTool.hasKnownSchemaRevision())) {
                        firmwareBanner.setVisibility(View.VISIBLE);
                        firmwareBanner.setBackgroundColor(((PressToolViewModel) viewModel.pressToolViewModel).getWarningColor());
                        if (((PressToolViewModel) viewModel.pressToolViewModel).pressTool!=null && !((PressToolViewModel) viewModel.pressToolViewModel).pressTool.hasKnownSchemaRevision()) {
                            firmwareMessage.setText(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.firmware_not_supported));
                        } else {
                            firmwareMessage.setText(((PressToolViewModel) viewModel.pressToolViewModel).getServiceText());
                        }
                    } else {
                        firmwareBanner.setVisibility(View.GONE);
                    }
                }

                    if (isInRange) {
                        outOfRangeLayout.setVisibility(View.GONE);
                    } else {
                        outOfRangeLayout.setVisibility(View.VISIBLE);
                    }


                // Base colors are set for every metric first, so the status-specific colors
                // applied next override them for cyclesTillServiceText and serviceStatusText.
                if (!isInRange) {
                    cyclesText.setTextColor(getResources().getColor(R.color.text_color));
                    cyclesLabel.setTextColor(getResources().getColor(R.color.online_sts_label));
                    runTimeText.setTextColor(getResources().getColor(R.color.text_color));
                    runTimeLabel.setTextColor(getResources().getColor(R.color.online_sts_label));
                    cyclesTillServiceText.setTextColor(getResources().getColor(R.color.text_color));
                    cyclesTillServiceLabel.setTextColor(getResources().getColor(R.color.online_sts_label));
                    serviceStatusLabel.setTextColor(getResources().getColor(R.color.online_sts_label));
                    serviceStatusText.setTextColor(getResources().getColor(R.color.text_color));
                } else {
                    cyclesText.setTextColor(getResources().getColor(R.color.text_color));
                    cyclesLabel.setTextColor(getResources().getColor(R.color.online_sts_label));
                    runTimeText.setTextColor(getResources().getColor(R.color.text_color));
                    runTimeLabel.setTextColor(getResources().getColor(R.color.online_sts_label));
                    cyclesTillServiceText.setTextColor(getResources().getColor(R.color.text_color));
                    cyclesTillServiceLabel.setTextColor(getResources().getColor(R.color.online_sts_label));
                    serviceStatusLabel.setTextColor(getResources().getColor(R.color.online_sts_label));
                    serviceStatusText.setTextColor(getResources().getColor(R.color.text_color));
                }
                if (((PressToolViewModel) viewModel.pressToolViewModel).pressTool!=null) {
                    cyclesTillServiceText.setTextColor(((PressToolViewModel) viewModel.pressToolViewModel).getStatusColor());



                    // Lock checks come before warning checks. Locked with 0 days gives red,
                    // otherwise warning enabled with 0 days gives yellow, and every other count,
                    // positive or negative, gives the normal text color. For example, locked with
                    // 5 days left gives the text color, while unlocked with the warning on and 0
                    // days gives yellow.
                    if (((PressToolViewModel) viewModel.pressToolViewModel).pressTool.isToolServiceLocked() && ((PressToolViewModel) viewModel.pressToolViewModel).pressTool.getDaysToService() == 0) {
                        serviceStatusText.setTextColor(ContextColorHelper.getColor(((PressToolViewModel) viewModel.pressToolViewModel).context, R.color.status_circle_red));
                    } else if (((PressToolViewModel) viewModel.pressToolViewModel).pressTool.isToolServiceLocked() && ((PressToolViewModel) viewModel.pressToolViewModel).pressTool.getDaysToService() > 0) {
                        serviceStatusText.setTextColor(ContextColorHelper.getColor(((PressToolViewModel) viewModel.pressToolViewModel).context, R.color.text_color));
                    } else if (((PressToolViewModel) viewModel.pressToolViewModel).pressTool.isToolServiceWarningEnabled() && ((PressToolViewModel) viewModel.pressToolViewModel).pressTool.getDaysToService() == 0) {
                        serviceStatusText.setTextColor(ContextColorHelper.getColor(((PressToolViewModel) viewModel.pressToolViewModel).context, R.color.status_circle_yellow));
                    } else if (((PressToolViewModel) viewModel.pressToolViewModel).pressTool.isToolServiceWarningEnabled() && ((PressToolViewModel) viewModel.pressToolViewModel).pressTool.getDaysToService() > 0) {
                        serviceStatusText.setTextColor(ContextColorHelper.getColor(((PressToolViewModel) viewModel.pressToolViewModel).context, R.color.text_color));
                    } else {
                        serviceStatusText.setTextColor(ContextColorHelper.getColor(((PressToolViewModel) viewModel.pressToolViewModel).context, R.color.text_color));
                    }
                }
                if (!viewModel.isConnected() && viewModel.pressToolViewModel != null && ((PressToolViewModel) viewModel.pressToolViewModel).pressTool != null) {
                    RegisteredBLETool tool = ((PressToolViewModel) viewModel.pressToolViewModel).pressTool;
                    if (tool != null && tool.isInRange()) {
                    }
                }


                // The hint is always hidden here.
                hintText.setVisibility(View.GONE);
                // The connection text has three states: connected, connecting when the tool is in
                // range but not connected, and not connected when it is out of range.
                if (viewModel.isConnected()) {
                    connectionStatusText.setText(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.connected));

                    refreshedText.setVisibility(View.GONE);
                } else {
                    boolean isAvailable = false;
                    if (viewModel.pressToolViewModel != null && ((PressToolViewModel) viewModel.pressToolViewModel).pressTool != null) {
                        isAvailable = ((PressToolViewModel) viewModel.pressToolViewModel).pressTool.isInRange();
                    }
                    if (isAvailable) {
                        connectionStatusText.setText(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.connecting));
                        refreshedText.setVisibility(View.GONE);
                    } else {
                        connectionStatusText.setText(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.not_connected));
                        // Out of range, the last-seen date is shown only when it is non-empty;
                        // otherwise refreshedText keeps its previous visibility.
                        if (((PressToolViewModel) viewModel.pressToolViewModel).getLastSeenDate() != null && !((PressToolViewModel) viewModel.pressToolViewModel).getLastSeenDate().isEmpty()) {
                            refreshedText.setText(String.format(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.cycles_refreshed_on), ((PressToolViewModel) viewModel.pressToolViewModel).getLastSeenDate()));
                            refreshedText.setVisibility(View.VISIBLE);
                        }
                    }
                }

                //SHOW SERVICE VIEW IF NEEDED
                if (!registeredBLEPressTool.hasKnownSchemaRevision()) {
                    batteryStatusView.updateBatteryVisibility(false);
                    firmwareBanner.setVisibility(View.VISIBLE);
                    // latestVersion may be null. In that case, or when it does not parse higher
                    // than "3.1.6", the support-coming-soon message is used instead of the update
                    // prompt. Both messages take the localized brand name as their format
                    // argument.
                    String latestVersion = ((AccountManager) viewModel.appVersionManager).getLatestVersionAvailable();
                    if (latestVersion!=null && LinkUtils.parseVersionNumber("3.1.6") < LinkUtils.parseVersionNumber(latestVersion)) {
                        firmwareMessage.setText(String.format(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.firmware_version_is_not_supported_by_this_version_of_welsafen_link_please_consider_updating_to_the_latest_version), LinkUtils.getLocalizedResources(requireContext()).getString(R.string.brand)));
                    } else {
                        firmwareMessage.setText(String.format(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.tools_firmware_version_its_not_currently_supported_in_link_a_new_release_with_support_for_this_tool_will_be_available_soon), LinkUtils.getLocalizedResources(requireContext()).getString(R.string.brand)));
                    }
                    // The listener receives latestVersion as it is, which can be null.
                    firmwareBanner.setOnClickListener(new DispatchingClickListener(this, latestVersion, 2));
                } else {
                    // With a known schema revision the banner follows needsService alone, matching
                    // the earlier check.
                    firmwareBanner.setVisibility(!((PressToolViewModel) viewModel.pressToolViewModel).needsService() ? View.GONE : View.VISIBLE);
                }

                //SHOW METRICS
                NumberFormat defaultFormat = NumberFormat.getNumberInstance(Locale.getDefault());

                // A value of -1 marks an unavailable metric and is shown as a dash. Other values
                // use the default locale's grouping, so 12345 reads as 12,345 in an English locale
                // and 12.345 in a German one.
                if (registeredBLEPressTool.getTotalCycles() == -1) {
                    cyclesText.setText("-");
                } else {
                    cyclesText.setText(defaultFormat.format(registeredBLEPressTool.getTotalCycles()));
                }

                // Run time follows the same -1 convention and is otherwise formatted by
                // LinkUtils.formatMinutesSeconds.
                if (registeredBLEPressTool.getRunTimeMotorMins() == -1) {
                    runTimeText.setText("-");
                } else {
                    runTimeText.setText(LinkUtils.formatMinutesSeconds(registeredBLEPressTool.getRunTimeMotorMins()));
                }

                if (registeredBLEPressTool.getCyclesTillService() == -1) {
                    cyclesTillServiceText.setText("-");
                } else {
                    cyclesTillServiceText.setText(defaultFormat.format(registeredBLEPressTool.getCyclesTillService()));
                }


                // The footer is hidden on every completed refresh.
                footerView.setVisibility(View.GONE);
            }
        }

    }



}
