/*
 * Dispatches one of five WelcomeFragment2 actions by id. Id 0 opens the system location settings
 * for a result with request code 300. Id 1 unchecks the location switch. Id 2 calls
 * openAppSettings. Id 3 and any other id start the app settings intent for a result, with request
 * code 1234 for id 3 and 667 otherwise, so onActivityResult can tell the cases apart.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Intent;
import android.provider.Settings;

import com.welsafen.softwaresolutions.link.utils.ActionCallback;

public final class FragmentActionTask2 implements ActionCallback {
    public final int actionId;
    public final WelcomeFragment2 fragment;

    public FragmentActionTask2(WelcomeFragment2 fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        switch (actionId) {
            case 0:
                fragment.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 300);
                break;
            case 1:
                fragment.locationSwitch.setChecked(false);
                break;
            case 2:
                fragment.openAppSettings();
                break;
            case 3:
                fragment.startActivityForResult(fragment.createAppSettingsIntent(), 1234);
                break;
            default:
                fragment.startActivityForResult(fragment.createAppSettingsIntent(), 667);
                break;
        }
    }
}
