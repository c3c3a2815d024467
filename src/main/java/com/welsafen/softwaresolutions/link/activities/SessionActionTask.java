/*
 * Runs one of two session-screen actions chosen by the task number. Task 2 opens app rating, and
 * any other value writes the activity's latest version number to preferences under the
 * "notUpdateToLatestVersion" key.
 */
package com.welsafen.softwaresolutions.link.activities;

import androidx.lifecycle.f1_2;

import com.welsafen.softwaresolutions.link.utils.ActionCallback;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

public final class SessionActionTask implements ActionCallback {
    public final int action;
    public final SessionActivity activity;

    public SessionActionTask(SessionActivity activity, int task) {
        this.action = task;
        this.activity = activity;
    }

    @Override
    public void execute() {
        SessionActivity context = this.activity;
        switch (this.action) {
            case 2:
                int i = SessionActivity.DEFAULT_INDEX;
                LinkUtils.rateApp(context, null);
                return;

            default:
                String latestVersion = context.latestVersionNumber;
                // Stores whatever latestVersionNumber holds when the task runs, not when it was
                // created.
                f1_2.C(context.accountManager.appPreferences.preferences, "notUpdateToLatestVersion", latestVersion);
                return;
        }
    }
}
