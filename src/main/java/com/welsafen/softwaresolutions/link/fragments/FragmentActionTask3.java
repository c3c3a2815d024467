/*
 * Runs one settings-screen action, chosen by the actionId given at construction, each time execute
 * is called. Some actions open a system or app-details settings page with their own request code.
 * One unchecks the fragment's location switch, and one shows a shared progress dialog and starts a
 * cloud sync. Two handle sign-out, and the one that can ask first checks the view model's sync
 * manager and shows a yes/no dialog instead of signing out at once while a sync is running or
 * pending.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Intent;

import androidx.appcompat.widget.q2_2;

import com.afollestad.materialdialogs.h_2;
import com.afollestad.materialdialogs.k_2;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.ToolListSyncManager;
import com.welsafen.softwaresolutions.link.utils.ActionCallback;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel2;

import androidx.core.content.ContextCompat;

import app.emoji.KindedFactory;

import java.sql.SQLException;

public final class FragmentActionTask3 implements ActionCallback {
    public final SettingsFragment2 fragment;
    public final int actionId;

    public FragmentActionTask3(SettingsFragment2 fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        // Cases 0 to 6 are handled by value, and any other actionId falls to the default, which
        // opens the app details page with request code 667.
        switch (actionId) {
            case 0:
                SettingsFragment2 fragment = this.fragment;
                // Request code 331 marks the result coming back from the system location settings
                // page.
                fragment.startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 331);
                break;
            case 1:
                SettingsFragment settingsFragment = this.fragment;
                // The click is recorded for analytics before anything else, whether or not the
                // sign-out goes ahead.
                settingsFragment.analyticsTracker.track(new DispatchingHandler(AnalyticsCategoryType.SETTINGS, "Sign Out", 14), new KindedFactory("Settings", 0, null, "SignOut-Click"), new q2_2(null, null, null, null, 16), true);

                PressToolViewModel2 viewModel = settingsFragment.settingsViewModel;
                // While a sync is running the user is asked first: Yes runs the fragment's
                // bluetoothSettingsAction and No has no action. If the view model's product is
                // null here, no dialog appears and the switch ends without signing out.
                if (((ToolListSyncManager) viewModel.registrationManager).syncing) {
                    ConnectivityCallbacks context = (ConnectivityCallbacks) viewModel.product;
                    if (context != null) {
                        SettingsFragment fragment2 = context.fragment;
                        k_2 dialog = fragment2.progressDialog;
                        // The progress dialog exists only after case 3 has built it, so it is
                        // dismissed only when present.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        DialogHelper.createTwoButtonDialog(fragment2.requireContext(), null, LinkUtils.getLocalizedResources(fragment2.requireContext()).getString(R.string.data_backup_is_in_progress_are_you_sure_you_want_to_sign_out), LinkUtils.getLocalizedResources(fragment2.requireContext()).getString(R.string.yes), fragment2.bluetoothSettingsAction, LinkUtils.getLocalizedResources(fragment2.requireContext()).getString(R.string.no), null).show();
                        break;
                    }
                } else {
                    boolean hasPending = false;
                    // A SQLException from the pending-sync check is printed and counts as nothing
                    // pending, so the user is then signed out straight away.
                    try {
                        hasPending = ((ToolListSyncManager) viewModel.registrationManager).hasPendingSync();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    // With unsynced data the same question is asked, but here No runs
                    // notificationSettingsAction; a null product returns without signing out.
                    if (hasPending) {
                        boolean isContextNull = viewModel.product == null;

                        if (isContextNull) {
                            return;
                        }

                        SettingsFragment fragment2 = ((ConnectivityCallbacks) viewModel.product).fragment;
                        k_2 dialog = fragment2.progressDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        DialogHelper.createTwoButtonDialog(fragment2.requireContext(), null, LinkUtils.getLocalizedResources(fragment2.requireContext()).getString(R.string.data_backup_is_in_progress_are_you_sure_you_want_to_sign_out), LinkUtils.getLocalizedResources(fragment2.requireContext()).getString(R.string.yes), fragment2.bluetoothSettingsAction, LinkUtils.getLocalizedResources(fragment2.requireContext()).getString(R.string.no), fragment2.notificationSettingsAction).show();
                        break;
                    } else {
                        // Nothing is running or pending, so the sign-out happens with no dialog.
                        viewModel.signOut();
                    }
                }
                break;
            case 2:
                SettingsFragment2 fr = this.fragment;
                // This sign-out never asks: it records the click, signs out, then stops the cloud
                // sync for the activity.
                fr.analyticsTracker.track(new DispatchingHandler(AnalyticsCategoryType.SETTINGS, "Sign Out", 14), new KindedFactory("Settings", 0, null, "SignOut-Click"), new q2_2(null, null, null, null, 16), true);
                fr.settingsViewModel.signOut();
                fr.cloudSyncService.stopSync(fr.getActivity());
                break;
            case 3:
                SettingsFragment2 fr2 = this.fragment;

                // The dialog is built once and kept on the fragment, so later calls and the
                // sign-out paths show and dismiss the same instance.
                if (fr2.progressDialog == null) {
                    h_2 builder = new h_2(fr2.getActivity());
                    builder.b = LinkUtils.getLocalizedResources(fr2.requireContext()).getString(R.string.please_wait);
                    builder.e(0);
                    builder.P = true;
                    fr2.progressDialog = new k_2(builder);
                    fr2.progressDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(fr2.getActivity(), R.drawable.bg_white_rounded_no_stroke));
                }
                fr2.progressDialog.show();
                // The dialog is shown before the sync is scheduled; nothing in this case hides it
                // again.
                fr2.cloudSyncService.scheduleSync(fr2.getActivity(), null);
                break;
            case 4:
                this.fragment.locationSwitch.setChecked(false);
                break;
            // Cases 5, 6 and the default open the same app details page, and only the request code
            // (982, 1234 or 667) tells their results apart.
            case 5:
                SettingsFragment2 fr3 = this.fragment;
                fr3.startActivityForResult(fr3.createAppDetailsIntent(), 982);
                break;
            case 6:
                SettingsFragment2 fr4 = this.fragment;
                fr4.startActivityForResult(fr4.createAppDetailsIntent(), 1234);
                break;
            default:
                SettingsFragment2 fr5 = this.fragment;
                fr5.startActivityForResult(fr5.createAppDetailsIntent(), 667);
                break;
        }
    }
}
