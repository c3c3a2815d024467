/*
 * Posts a notification carried in the broadcast, but only while the app is in the background.
 */
package com.welsafen.softwaresolutions.link.broadcastReceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.welsafen.softwaresolutions.link.activities.ProductRegistrationDetailsActivity;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

public class NotificationPublisher extends WakefulBroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Expected in the NOTIFICATION extra; the flag change below dereferences it.
        Notification notification = intent.getParcelableExtra("NOTIFICATION");
        // A missing id falls back to 0, and posting with an id already shown replaces that
        // notification.
        int id = intent.getIntExtra("NOTIFICATION_ID-id", 0);
        Intent target = new Intent(context, ProductRegistrationDetailsActivity.class);
        target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        if (LinkUtils.isAppInBackground(context)) {
            // Show a notification.
            notificationManager.notify(id, notification);
        }
    }

}
