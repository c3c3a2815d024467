/*
 * Reports tool profile events into a BaseToolProfileFragment by changing its views and the shared
 * pendingProfileMode, syncEnabled and errorCode fields. The fragment creates three of these in
 * onCreate, and each holds only a reference back to it.
 */
package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteResponseMapper;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

public final class ToolProfileListener {
    public final BaseToolProfileFragment fragment;

    public ToolProfileListener(BaseToolProfileFragment baseToolProfileFragment) {
        this.fragment = baseToolProfileFragment;
    }

    /**
     * syncEnabled stays false until refreshSyncState sees an unregistered tool, so save is not
     * re-enabled meanwhile. updateButtons(0, false) then shows the info panel, change-profile and
     * retry controls, and hides save. The dialog repeats the battery message only when showDialog
     * is true.
     */
    public void onBatteryAbsent(boolean showDialog) {
        this.fragment.syncEnabled = false;
        this.fragment.loadingView.setVisibility(8);
        this.fragment.errorText.setVisibility(8);
        this.fragment.showStatusText(true, false, true);
        this.fragment.setSaveEnabled(false);
        this.fragment.errorCode = "BATTERY_ABSENT";
        this.fragment.updateButtons(0, false);
        if (showDialog) {
            DialogHelper.createOneButtonDialog(this.fragment.requireContext(), null, LinkUtils.getLocalizedResources(this.fragment.requireContext()).getString(R.string.in_this_state_the_tool_is_not_using_the_main_battery_make_sure_the_battery_is_inserted_and_power_on_the_tool_in_order_to_change_the_profile), LinkUtils.getLocalizedResources(this.fragment.requireContext()).getString(R.string.ok), null).show();
        }
    }

    /**
     * Shows the mode at once if the tool has a server id or a mode is already stored; otherwise it
     * stores the mode for refreshSyncState. Example: for a tool with server id 0 and nothing
     * stored, controlMode true stores TRUE and changes no views. A second call then takes the
     * display path even though the tool is still unregistered.
     */
    public void onProfileChanged(boolean controlMode) {
        if (this.fragment.pendingProfileMode != null || (this.fragment.viewModel.selectedTool != null && this.fragment.viewModel.selectedTool.getServerId() > 0)) {
            this.fragment.showProfileMode(controlMode);
            this.fragment.changeProfileButton.setVisibility(8);
            this.fragment.setSaveEnabled(true);
            return;
        }
        this.fragment.pendingProfileMode = Boolean.valueOf(controlMode);
    }

    /**
     * Returns the view to the given mode, re-enables save so the change can be tried again, and
     * shows a failure dialog.
     */
    public void onProfileChangeFailed(boolean controlMode) {
        this.fragment.showProfileMode(controlMode);
        this.fragment.setSaveEnabled(true);
        DialogHelper.createOneButtonDialog(this.fragment.getActivity(), null, LinkUtils.getLocalizedResources(this.fragment.requireContext()).getString(R.string.failed_to_change_profile), LinkUtils.getLocalizedResources(this.fragment.requireContext()).getString(R.string.ok), new RemoteResponseMapper(17)).show();
    }

    /**
     * Only false has an effect; true leaves the views untouched. The status shows the generic
     * retry text because the other two flags are false, and syncEnabled is not touched.
     */
    public void onSessionUnauthorized(boolean authorized) {
        if (!authorized) {
            this.fragment.loadingView.setVisibility(8);
            this.fragment.errorText.setVisibility(8);
            this.fragment.showStatusText(true, false, false);
            this.fragment.errorCode = "SESSION_UNAUTHORIZED";
            this.fragment.updateButtons(0, false);
        }
    }
}
