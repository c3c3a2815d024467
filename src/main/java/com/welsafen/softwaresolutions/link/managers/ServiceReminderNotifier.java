package com.welsafen.softwaresolutions.link.managers;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import app.link.repository.ProductRegistrationRepository;

/**
 * What ToolListSyncManager.scheduleNotifications needs to post or cancel the press tools' service warnings and set
 * their alarms: the registrations, the products they name, and the application's notification and alarm services.
 */
public final class ServiceReminderNotifier {
    public final ProductRegistrationRepository registrationRepository;
    public final ProductRepository productRepository;
    public final Context context;
    public final Context notificationContext;
    public final NotificationManager notificationManager;
    public final AlarmManager alarmManager;

    public ServiceReminderNotifier(Context context, ProductRegistrationRepository registrationRepository,
            ProductRepository productRepository) {
        this.context = context;
        this.notificationContext = context;
        this.registrationRepository = registrationRepository;
        this.productRepository = productRepository;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
