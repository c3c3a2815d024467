/*
 * Runs one of three activity actions chosen by the action code given at construction. Code 0
 * starts a cloud sync of the press tool. Code 1 closes the screen. Any other value opens the
 * rate-app flow.
 */
package com.welsafen.softwaresolutions.link.activities;

import com.welsafen.softwaresolutions.link.utils.ActionCallback;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.sql.SQLException;

public final class PressToolDetailsTask implements ActionCallback {

    public final ProductRegistrationPressToolDetailsActivity activity;
    public final int action;

    public PressToolDetailsTask(ProductRegistrationPressToolDetailsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void execute() {
        switch (action) {
            case 0: {
                // Scanning is stopped before the sync starts.
                activity.viewModel.bleManager.stopScan();
                // A failed registration sync is printed and skipped. The cloud sync below still
                // runs.
                try {
                    activity.viewModel.syncRegistration();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // The activity is registered as a listener before sync() is called, so no result
                // is missed.
                activity.cloudSyncService5.addListener(activity);
                activity.cloudSyncService5.sync(activity, activity.viewModel.pressTool);
                // The progress shown here is hidden again by the activity's sync callbacks.
                activity.showProgress();
                break;
            }
            case 1: {
                activity.finish();
                break;
            }
            default: {
                int requestCode = ProductRegistrationPressToolDetailsActivity.REQUEST_CODE;
                LinkUtils.rateApp(activity, null);
            }
        }
    }
}
