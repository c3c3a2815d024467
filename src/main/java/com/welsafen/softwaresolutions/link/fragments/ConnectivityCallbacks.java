/*
 * Handles cloud sync results for a SettingsFragment. onNormalSyncFinished, onSyncError and
 * onToolSyncFinished each dismiss the fragment's progress dialog if it is showing, then show a
 * short localized toast only when the device has no network connection; onStart does nothing.
 * Because the three handlers follow the same steps, a sync that ends in any of these ways clears
 * the dialog. The offline message depends on the connection state at that moment, not on which
 * event arrived.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.app.Dialog;
import android.widget.Toast;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import listeners.CloudSyncListener;

public final class ConnectivityCallbacks implements CloudSyncListener {

    public final SettingsFragment fragment;

    /**
     * Closes the progress dialog and shows a toast when there is no
     * internet connection.
     *
     * @param fragment the wrapped {@link SettingsFragment}
     */
    public ConnectivityCallbacks(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onStart() {}

    @Override public void onNormalSyncFinished() {
        SettingsFragment fragment = this.fragment;
        // The dialog is read from the fragment at call time, so a null or already hidden dialog is
        // skipped instead of being dismissed.
        Dialog dialog = fragment.progressDialog;
        Toast toast;
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // When the network is connected the method returns here and no toast is built; the toast
        // is assigned only on the offline path, so show is reached only then.
        if (!LinkUtils.isNetworkConnected(fragment.getActivity()))
            toast = Toast.makeText(fragment.requireContext(),
                    LinkUtils.getLocalizedResources(fragment.requireContext())
                            .getString(R.string.no_internet_connection),
                    Toast.LENGTH_SHORT);
        else return;
        toast.show();
    }

    @Override
    public void onSyncError() {
        SettingsFragment fragment = this.fragment;
        Dialog dialog = fragment.progressDialog;
        Toast toast;
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        if (!LinkUtils.isNetworkConnected(fragment.getActivity()))
            toast = Toast.makeText(fragment.requireContext(),
                    LinkUtils.getLocalizedResources(fragment.requireContext())
                            .getString(R.string.no_internet_connection),
                    Toast.LENGTH_SHORT);
        else return;
        toast.show();
    }

    @Override
    public void onToolSyncFinished() {
        SettingsFragment fragment = this.fragment;
        Dialog dialog = fragment.progressDialog;
        Toast toast;
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();
        if (!LinkUtils.isNetworkConnected(fragment.getActivity()))
            toast = Toast.makeText(fragment.requireContext(),
                    LinkUtils.getLocalizedResources(fragment.requireContext())
                            .getString(R.string.no_internet_connection),
                    Toast.LENGTH_SHORT);
        else return;
        toast.show();
    }

}
