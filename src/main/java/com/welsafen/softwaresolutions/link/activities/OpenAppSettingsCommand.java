/*
 * Action that opens the system application-details settings screen for this app's own package from
 * the given activity. Both branches build the same intent with a package URI made from
 * getPackageName(); only the request code given to startActivityForResult differs, 982 for type 0
 * and 1234 for any other type, and the activity receives that code back with the result.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.welsafen.softwaresolutions.link.utils.ActionCallback;

public final class OpenAppSettingsCommand
        implements ActionCallback {
    public OpenAppSettingsCommand(BaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        BaseActivity activity = this.activity;
        switch (this.type) {
            case 0: {
                int defaultFlags = BaseActivity.NO_FLAGS;
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), (String) null));
                activity.startActivityForResult(intent, 982);
                return;
            }
            default: {
                int defaultFlags2 = BaseActivity.NO_FLAGS;
                Intent intent2 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent2.setData(Uri.fromParts("package", activity.getPackageName(), (String) null));
                activity.startActivityForResult(intent2, 1234);
            }
        }
    }

    public final int type;

    public final BaseActivity activity;
}
