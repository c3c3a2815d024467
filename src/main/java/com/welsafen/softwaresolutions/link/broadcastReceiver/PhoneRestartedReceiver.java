/*
 * After BOOT_COMPLETED, builds an h0_2 from the application component's application, calibration
 * cache service and preferences holder. It then sets a one-shot RTC_WAKEUP alarm that starts
 * CloudSyncServicePostLollipop at the time returned by h0_2.f(). Other actions are ignored.
 */
package com.welsafen.softwaresolutions.link.broadcastReceiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.constraintlayout.motion.widget.h0_2;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;

import app.di.AppComponent;

/**
 * The phone restart broadcast receiver is used to receive
 * a broadcast when the phone reboots to schedule the cloud sync job
 */
public class PhoneRestartedReceiver extends BroadcastReceiver {

    /**
     * Replaced on each boot broadcast.
     */
    public h0_2 variantHolder;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent.getAction() != null && intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            AppComponent toolboxComponent = ToolboxApplication.component;
            variantHolder = new h0_2(
                    (ToolboxApplication) toolboxComponent.appModule.application,
                    toolboxComponent.getCalibrationCacheService(),
                    toolboxComponent.getPreferencesHolder());

            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentCloudSync = new Intent(context, CloudSyncServicePostLollipop.class);
            PendingIntent pendingIntent = null;

            // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
            // used there; older releases use FLAG_UPDATE_CURRENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getService(context, 0, intentCloudSync, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getService(context, 0, intentCloudSync, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            if (variantHolder != null && alarmMgr != null) {
                // RTC_WAKEUP reads the time as wall-clock milliseconds and wakes the device when
                // it fires; set gives a single trigger that may be inexact.
                alarmMgr.set(AlarmManager.RTC_WAKEUP, h0_2.f(), pendingIntent);
            }
        }
    }
}
