/*
 * Runs one of three actions on a SupportDocumentsFragment2, picked by the action code given at
 * construction. Code 1 disposes the view model's download observer. Code 2 and every other code
 * open the system app-details settings page for this app. They differ only in the request code,
 * 222 or 881, which Android hands back to the fragment's onActivityResult so it can tell the two
 * launches apart.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Intent;
import android.net.Uri;

import com.welsafen.softwaresolutions.link.utils.ActionCallback;
import com.welsafen.softwaresolutions.link.viewmodels.SupportDocumentsViewModel;

public final class AppSettingsAction implements ActionCallback {
    public final int action;
    public final SupportDocumentsFragment2 fragment;

    public AppSettingsAction(SupportDocumentsFragment2 fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        SupportDocumentsFragment2 supportDocumentsFragment2 = this.fragment;
        switch (this.action) {
            case 1:
                SupportDocumentsViewModel.disposeQuietly(supportDocumentsFragment2.viewModel.downloadObserver);
                return;
            case 2:
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Uri.fromParts builds package:<package name>, the data the details-settings
                // action uses to choose which app's page opens.
                intent.setData(Uri.fromParts("package", supportDocumentsFragment2.getActivity().getPackageName(), null));
                supportDocumentsFragment2.startActivityForResult(intent, 222);
                return;
            default:
                Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent2.setData(Uri.fromParts("package", supportDocumentsFragment2.getActivity().getPackageName(), null));
                supportDocumentsFragment2.startActivityForResult(intent2, 881);
                return;
        }
    }
}
