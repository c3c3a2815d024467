/*
 * Runs one of two scan-details actions chosen by the action code. Code 0 syncs the presenter's
 * registration, then starts a cloud sync only when the presenter holds one, and shows progress.
 * Any other value closes the activity.
 */
package com.welsafen.softwaresolutions.link.activities;

import com.welsafen.softwaresolutions.link.utils.ActionCallback;

import java.sql.SQLException;

public final class SeeScanDetailsTask implements ActionCallback {

    public final ProductRegistrationSeeScanDetailsActivity activity;
    public final int action;

    public SeeScanDetailsTask(ProductRegistrationSeeScanDetailsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void execute() {
        switch (action) {
            case 0: {
                int requestCode = ProductRegistrationSeeScanDetailsActivity.REQUEST_CODE;
                try {
                    // A failed registration sync is printed and ignored, so the cloud sync still
                    // follows.
                    activity.presenter.syncRegistration();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                activity.cloudSyncService.addListener(activity);
                // Without a registration the listener is still added and progress is still shown,
                // but no cloud sync starts.
                if (activity.presenter.d != null) {
                    activity.cloudSyncService.sync(activity, null);
                }
                activity.showProgress();
                break;
            }
            // Every code other than 0 finishes the activity.
            default: {
                activity.finish();
            }
        }
    }
}
