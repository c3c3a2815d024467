/*
 * On a FORCE_SIGNOUT broadcast, sends the activity held by the session task back to the login
 * screen, finishes it and stops its cloud sync. Other actions, or a missing session, change
 * nothing.
 */
package com.welsafen.softwaresolutions.link.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welsafen.softwaresolutions.link.activities.LoginActivity_;
import com.welsafen.softwaresolutions.link.activities.SessionActivity;
import com.welsafen.softwaresolutions.link.activities.SessionActionTask;

public class SessionExpiredReceiver extends BroadcastReceiver {
    public SessionActionTask session;

    public SessionExpiredReceiver() {}

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent.getAction() != null && intent.getAction().equals("FORCE_SIGNOUT")) {
            if (session != null) {
                SessionActivity activity = session.activity;
                // Return to the login screen and clear the back stack
                Intent loginIntent = new Intent(activity, LoginActivity_.class);
                // NEW_TASK with CLEAR_TASK starts login as the root of a fresh task, so Back
                // cannot return to signed-in screens.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(loginIntent);
                activity.finish();
                // finish only schedules the activity's destruction, so it still serves as the
                // context for stopping sync.
                activity.cloudSyncService.stopSync(activity);
            }
        }
    }

    /**
     * Ignores its argument; session stays null until assigned.
     */
    public SessionExpiredReceiver(int i) {}
}
