/*
 * Receives a press tool's BLE events on behalf of SelectPressToolProfileFragment. Only
 * disconnection acts, by dismissing the fragment; the other callbacks do nothing.
 * showFailureDialog records a failed profile change with the current profile name and the tool's
 * serial number. It then hides the progress bar and shows a one-button error dialog.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.view.View;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import listeners.BlePressToolListener;

public final class ProfileChangeCallback implements BlePressToolListener {

    public final SelectPressToolProfileFragment fragment;

    public ProfileChangeCallback(SelectPressToolProfileFragment f) {
        fragment = f;
    }

    public void showFailureDialog() {
        Boolean isSuccess = false;
        // The profile name is null when profileState.j() returns null, and the failure is still
        // tracked in that case.
        String profileCode = fragment.profileState.j() != null ? fragment.profileState.j().name : null;
        // The cast requires profileState.p to be a ProductRegistration at this point.
        String serialNumber = ((ProductRegistration) fragment.profileState.p).getSerialNumber();
        ChangeProfileDialog.trackProfileChange(fragment, isSuccess, profileCode, serialNumber);
        // The progress bar is hidden before the dialog opens, so it does not keep spinning behind
        // the error.
        fragment.progressBar.setVisibility(View.GONE);
        DialogHelper.createOneButtonDialog(
                fragment.getActivity(),
                null,
                LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.failed_to_change_profile),
                LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.ok),
                new com.google.gson.internal.b_2(10)
        ).show();
    }

    @Override
    public void onConnected(String warning) {
    }

    @Override
    public void onDisconnected(String error) {
        fragment.dismiss();
    }

    @Override
    public void triggerSync() {
    }

    @Override
    public void onService(boolean progress) {
    }

    @Override
    public void onInRange(String message) {
    }

    @Override
    public void onMaintenance(boolean isLoading) {
    }
}
