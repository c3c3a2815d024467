/*
 * Drives the profile screen of a connected press tool: which mode it is in, whether it can be
 * saved, and which error or hint panels show. ToolProfileListener instances made in onCreate call
 * back into the public view fields and helpers here, so those views must be bound before any
 * callback fires. The fragment shares two pieces of state with the listener: pendingProfileMode
 * holds a mode reported before the tool has a server id, and syncEnabled is cleared when the
 * battery is absent. refreshSyncState reconciles both with the tool's registration status.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.broadcastReceiver.BLEPressToolBroadcastReceiver;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.ControlModeViewModel;

import java.io.Serializable;

import lifecycle.ToolFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BaseToolProfileFragment extends ToolboxBaseFragment {
    public static final int DEFAULT_FLAG = 0;
    public ControlModeViewModel viewModel;
    public View loadingView;
    public View settingsButton;
    public ToolProfileListener callbacks;
    /**
     * Null until a mode is reported. ToolProfileListener.onProfileChanged stores it here while the
     * tool has no server id. refreshSyncState reads it without clearing it, so each later refresh
     * of a registered tool applies it again.
     */
    public Boolean pendingProfileMode = null;
    public View dividerView;
    public TextView modeText;
    public TextView runModeText;
    public View saveButton;


    public View detailsPanel;
    public TextView registerHint;
    public TextView statusText;
    public View infoPanel;
    public TextView errorText;
    public View changeProfileButton;
    public BLEPressToolBroadcastReceiver toolReceiver;
    /**
     * Makes onResume register the receiver once rather than on every resume; onDestroy sets it
     * back to false.
     */
    public boolean receiverRegistered;
    /**
     * Set by ToolProfileListener to "BATTERY_ABSENT" or "SESSION_UNAUTHORIZED" when it shows the
     * matching status.
     */
    public String errorCode;
    /**
     * Cleared by ToolProfileListener.onBatteryAbsent. While it is false, refreshSyncState leaves
     * the save button alone for a registered tool, and only its unregistered branch sets it back
     * to true.
     */
    public boolean syncEnabled = true;

    /**
     * Hands the view model to the base class as its lifecycle delegate.
     */
    @Override
    public final ToolFilter getLifecycleDelegate() {
        return viewModel;
    }

    /**
     * visibility is a View constant (0 VISIBLE, 8 GONE) for the change-profile button, and
     * hideConnectButton swaps the info and retry controls for the details panel. With (0, false),
     * the info panel, change-profile and settings buttons show, and details, divider and save are
     * hidden. With (8, false), only save shows. With (any, true), details, divider and save show,
     * while info and settings are hidden. Nothing changes while detailsPanel, settingsButton or
     * infoPanel is unbound.
     */
    public void updateButtons(int visibility, boolean hideConnectButton) {
        if (detailsPanel != null && settingsButton != null && infoPanel != null) {
            detailsPanel.setVisibility(hideConnectButton ? 0 : 8);
            dividerView.setVisibility(hideConnectButton ? 0 : 8);
            settingsButton.setClickable(true);
            infoPanel.setVisibility(visibility != 0 || hideConnectButton ? 8 : 0);
            changeProfileButton.setVisibility(visibility);
            settingsButton.setVisibility(visibility == 0 && !hideConnectButton ? 0 : 8);
            // Save is shown exactly when the info panel is hidden, so one of the two always takes
            // that spot.
            if (visibility != 0 || hideConnectButton) {
                saveButton.setVisibility(0);
            } else {
                saveButton.setVisibility(8);
            }

        }
    }

    /** Shows or hides the retry icon (settingsButton holds retry_icon). */
    public final void setRetryVisible(boolean visible) {
        settingsButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Disabling also drops the alpha to 0.5, and enabling restores 1.0, so the two states look
     * different as well as behaving differently.
     */
    public final void setSaveEnabled(boolean enabled) {
        if (enabled) {
            saveButton.setEnabled(true);
            saveButton.setAlpha(1.0f);
            return;
        }
        saveButton.setEnabled(false);
        saveButton.setAlpha(0.5f);
    }

    /**
     * batteryAbsent takes priority over noInternet, and with both false the generic retry message
     * shows. Each visible variant sets colour, text, minimum height and gravity together, so
     * switching variants leaves nothing behind from the previous one.
     */
    public final void showStatusText(boolean visible, boolean noInternet, boolean batteryAbsent) {
        if (visible) {
            if (batteryAbsent) {
                statusText.setTextColor(getResources().getColor(R.color.material_gray_700));
                statusText.setText(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.in_this_state_the_tool_is_not_using_the_main_battery_make_sure_the_battery_is_inserted_and_power_on_the_tool_in_order_to_change_the_profile));
                statusText.setMinHeight(0);
                statusText.setGravity(16);
            } else if (noInternet) {
                statusText.setText(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.no_internet_connection));
                statusText.setTextColor(getResources().getColor(R.color.material_gray_500));
                // The no-internet message reserves a taller block, 100 times the ONE_DP dimension,
                // and is centred both ways (gravity 17). The other variants drop the minimum
                // height and centre only vertically (16).
                statusText.setMinHeight((int) (100.0f * getResources().getDimension(R.dimen.ONE_DP)));
                statusText.setGravity(17);
            } else {
                statusText.setTextColor(getResources().getColor(R.color.material_gray_700));
                statusText.setText(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.something_went_wrong_please_try_again));
                statusText.setMinHeight(0);
                statusText.setGravity(16);
            }
            statusText.setVisibility(0);
            return;
        }
        statusText.setVisibility(8);
    }

    /**
     * Reads the tool and registration from the arguments and wires three ToolProfileListener
     * instances: two go into the view model and one into callbacks. With no arguments, only
     * callbacks is set.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseToolProfileFragment baseToolProfileFragment = this;
        if (baseToolProfileFragment.getArguments() != null) {
            Serializable serializable = baseToolProfileFragment.getArguments().getSerializable("extraRegisteredBLETool");
            if (serializable instanceof RegisteredBLETool) {
                RegisteredBLETool bLETool = (RegisteredBLETool) serializable;
                // The tool helper is called with this fragment before viewModel is dereferenced on
                // the next line, so viewModel must be non-null once that call returns. If the
                // argument is missing or is not a RegisteredBLETool, the helper is still called,
                // with null.
                ToolboxApplication.getToolHelper(bLETool).g(baseToolProfileFragment);
                baseToolProfileFragment.viewModel.selectedTool = bLETool;
            } else {
                ToolboxApplication.getToolHelper(null).g(baseToolProfileFragment);
            }
            // A missing "extraProductRegistration" extra becomes null here, but an extra of
            // another type makes the cast throw.
            ProductRegistration data = (ProductRegistration) baseToolProfileFragment.getArguments().getSerializable("extraProductRegistration");
            ControlModeViewModel viewModel = baseToolProfileFragment.viewModel;
            viewModel.registration = data;
            viewModel.statusHolder = new ToolProfileListener(this);
            baseToolProfileFragment.viewModel.controlView = new ToolProfileListener(this);
        }
        // Assigned even without arguments, so callbacks is non-null after onCreate.
        baseToolProfileFragment.callbacks = new ToolProfileListener(this);
    }

    /**
     * Unregisters toolReceiver and clears the flag, so onResume would register it again.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(toolReceiver);
        receiverRegistered = false;
    }

    /**
     * Listens through the local broadcast manager only, for connect, disconnect and BLE sync
     * trigger actions. The flag keeps repeated resumes from adding the same receiver twice.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("STATE_CONNECTED");
            filter.addAction("STATE_DISCONNECTED");
            filter.addAction("TRIGGER_BLE_SYNC");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(toolReceiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * Hides the error and status text and calls updateButtons(8, false), which leaves only save
     * visible. Both labels are set to control mode when drillMode is true, otherwise to normal
     * mode. loadingView is made visible last.
     */
    public final void showProfileMode(boolean drillMode) {
        errorText.setVisibility(8);
        showStatusText(false, false, false);
        updateButtons(8, false);
        if (drillMode) {
            modeText.setText(LinkUtils.getLocalizedResources(getActivity()).getString(R.string.control_mode));
            runModeText.setText(LinkUtils.getLocalizedResources(getActivity()).getString(R.string.run_mode_control));
        } else {
            modeText.setText(LinkUtils.getLocalizedResources(getActivity()).getString(R.string.normal_mode));
            runModeText.setText(LinkUtils.getLocalizedResources(getActivity()).getString(R.string.run_mode_normal));
        }
        loadingView.setVisibility(0);
    }

    /**
     * A tool counts as registered only if selectedTool is set and its server id is above zero. A
     * null tool or a server id of 0 takes the unregistered branch, which is also the only case
     * where the hint shows.
     */
    public final void refreshSyncState() {
        int registered;
        if (viewModel.selectedTool == null || viewModel.selectedTool.getServerId() <= 0) {
            registered = 0;
        } else {
            registered = 1;
        }
        registerHint.setVisibility(registered != 0 ? 8 : 0);
        if (registered != 0) {
            if (syncEnabled) {
                setSaveEnabled(true);
            }
            // A mode stored by onProfileChanged is applied now that the tool is registered, and
            // the change-profile button is hidden, as onProfileChanged does in the same case.
            Boolean bool = pendingProfileMode;
            if (bool != null) {
                showProfileMode(bool);
                changeProfileButton.setVisibility(8);
                return;
            }
            return;
        }
        // Unregistered: the loading, error and status views are cleared and sync is allowed again,
        // so a later registration can enable save. Save stays disabled meanwhile.
        loadingView.setVisibility(8);
        errorText.setVisibility(8);
        showStatusText(false, false, false);
        syncEnabled = true;
        setSaveEnabled(false);
    }
}
