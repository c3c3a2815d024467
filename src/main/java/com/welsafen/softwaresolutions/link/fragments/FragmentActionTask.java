/*
 * Callback whose action id, fixed at construction, picks one BlePermissionFragment step. Id 0
 * opens location settings, 1 calls openAppSettings, and 2 starts the app-settings intent for a
 * result with code 1234. Id 3 records the location-permission dialog as shown, and any other id
 * records the Bluetooth dialog as dismissed; both of these then re-run the scan checks.
 */
package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.link.utils.ActionCallback;

public final class FragmentActionTask implements ActionCallback {
    public final int actionId;
    public final BlePermissionFragment fragment;

    public FragmentActionTask(BlePermissionFragment fragment, int actionId) {
        super();
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        switch (actionId) {
            case 0: fragment.openLocationSettings();
                return;
            case 1: fragment.openAppSettings();
                return;
            case 2: {
                BlePermissionFragment permissionFragment = fragment;
                permissionFragment.startActivityForResult(permissionFragment.createAppSettingsIntent(), 1234);
                return;
            }
            case 3: {
                fragment.locationPermissionDialogShown = true;
                fragment.checkScanRequirements();
                return;
            }
            default:
                fragment.bluetoothDialogDismissed = true;
                fragment.checkScanRequirements();
                return;
        }
    }
}
