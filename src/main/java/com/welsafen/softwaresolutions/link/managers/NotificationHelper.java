package com.welsafen.softwaresolutions.link.managers;

import android.app.NotificationManager;
import android.content.Context;

import com.welsafen.softwaresolutions.link.ToolboxApplication;

/**
 * Holds what posting a system notification needs: the application context and the system
 * NotificationManager.
 */
public final class NotificationHelper {
    public final Context context;
    public final NotificationManager notificationManager;

    public NotificationHelper(ToolboxApplication application) {
        this.context = application;
        this.notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
