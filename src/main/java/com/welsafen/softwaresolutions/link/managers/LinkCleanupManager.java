/*
 * Resets the app's device-side state in a fixed order: it cancels every posted notification,
 * disables the phone-restart broadcast receiver, then drops all database tables.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.SQLException;

import com.welsafen.softwaresolutions.link.broadcastReceiver.PhoneRestartedReceiver;
import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper;

public final class LinkCleanupManager {
    public final Context context;
    public final NotificationManager notificationManager;
    public final LinkDatabaseHelper databaseHelper;

    public LinkCleanupManager(Context context, LinkDatabaseHelper databaseHelper) {
        this.context = context;
        this.databaseHelper = databaseHelper;
        // The notification service is looked up once here and reused on each cleanup call.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public final void cancelNotificationsAndDisableReceiver() {
        notificationManager.cancelAll();
        ComponentName receiver = new ComponentName(context, PhoneRestartedReceiver.class);
        PackageManager pm = context.getPackageManager();
        // DONT_KILL_APP keeps the running process alive while the receiver component is switched
        // off, so that component stops receiving broadcasts.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        // Either SQL exception type is printed and swallowed, so the method returns normally even
        // when the tables were not dropped; the two earlier steps stay done.
        try {
            databaseHelper.dropAllTables();
        } catch (SQLException | java.sql.SQLException e) {
            e.printStackTrace();
        }
    }
}
