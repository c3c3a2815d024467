/*
 * Base screen that handles session expiry, app-update broadcasts and the tool locking service for
 * the screens built on it. onCreate creates four SessionActionTask objects: two go to the sign-out
 * and update receivers, and two are kept in updateClickListener and notNowClickListener. onStart
 * registers the receivers with LocalBroadcastManager and onStop unregisters them, with two flags
 * preventing double registration. onResume starts ToolLockingService for most screens, and the w,
 * v and s helpers expose the toolbar, action bar and fragment manager to subclasses.
 * attachBaseContext passes every base context through LinkUtils.getLocalizedContext.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.broadcastReceiver.AppUpdatesBroadcastReceiver;
import com.welsafen.softwaresolutions.link.broadcastReceiver.SessionExpiredReceiver;
import com.welsafen.softwaresolutions.link.managers.ApiCompat;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.services.ToolLockingService;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.managers.AccountManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SessionActivity extends AppCompatActivity {

    public static final int defaultValue = 0;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Set in onCreate, and registered for FORCE_SIGNOUT in onStart only when the session has not
     * expired.
     */
    public SessionExpiredReceiver sessionExpiredReceiver;
    public CloudSyncServicePostLollipop cloudSyncService;
    /**
     * True from a registration in onStart until the next onStop; it stops the same receiver from
     * being registered twice.
     */
    public boolean isSignoutReceiverRegistered;
    public AccountManager accountManager;
    /**
     * Registered for UPDATE_AVAILABLE in onStart whether or not the session has expired.
     */
    public AppUpdatesBroadcastReceiver appUpdatesReceiver;
    public boolean isUpdateReceiverRegistered;
    public com.afollestad.materialdialogs.k_2 updateRequiredDialog;
    public com.afollestad.materialdialogs.k_2 newVersionDialog;
    public SessionActionTask updateClickListener;
    public SessionActionTask notNowClickListener;
    public String latestVersionNumber;

    /** The toolbar that serves as this screen's action bar (AppCompat's setSupportActionBar). */
    public final void w(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** This screen's action bar, as the screens set it up. */
    public final ScreenActionBar v() {
        // Null like getSupportActionBar when the screen has no action bar; callers check for it.
        ActionBar actionBar = getSupportActionBar();
        // A new wrapper is made on every call, but it holds no state of its own, so repeated v()
        // calls all act on the same ActionBar.
        return actionBar == null ? null : new ScreenActionBar(actionBar);
    }

    /** The fragment manager of this screen (getSupportFragmentManager). */
    public final FragmentManager s() {
        return getSupportFragmentManager();
    }

    /** AppCompat's action bar under the names the screens call its setters by. */
    public static final class ScreenActionBar {
        private final ActionBar actionBar;

        /**
         * Package-private: only v() creates it, and v() never passes a null ActionBar.
         */
        ScreenActionBar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void q0(float elevation) {
            actionBar.setElevation(elevation);
        }

        public void m0(boolean showHomeAsUp) {
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }

        public void n0(boolean showHome) {
            actionBar.setDisplayShowHomeEnabled(showHome);
        }

        public void o0(boolean showTitle) {
            actionBar.setDisplayShowTitleEnabled(showTitle);
        }

        public void v0(CharSequence title) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // AppCompat and every subclass then see the wrapped context as the base context.
        super.attachBaseContext(LinkUtils.getLocalizedContext(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = ToolboxApplication.component.createAccountManager();
        cloudSyncService = new CloudSyncServicePostLollipop();

        // Each SessionActionTask gets this screen and a different number from 0 to 3. The
        // receivers are built here so that onStart has them before the first registration.
        SessionActionTask session = new SessionActionTask(this, 0);
        SessionExpiredReceiver sessionExpiredReceiver = new SessionExpiredReceiver(0);
        sessionExpiredReceiver.session = session;
        this.sessionExpiredReceiver = sessionExpiredReceiver;

        SessionActionTask session1 = new SessionActionTask(this, 1);
        AppUpdatesBroadcastReceiver appUpdatesBroadcastReceiver = new AppUpdatesBroadcastReceiver(0);
        appUpdatesBroadcastReceiver.session = session1;
        this.appUpdatesReceiver = appUpdatesBroadcastReceiver;


         updateClickListener = new SessionActionTask(this, 2);

         notNowClickListener = new SessionActionTask(this, 3);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Seven screens are excluded from starting the locking service. For all other screens, the
        // service's static currentActivity is pointed at this screen before the start.
        if (!(this instanceof InitialSetupActivity || this instanceof EditToolActivity || this instanceof ProductRegistrationDetailsActivity || this instanceof DrainCleanerUsageHistoryActivity || this instanceof RP251UsageHistoryActivity || this instanceof UsageReportActivity || this instanceof EventCodesHistoryActivity)) {
            SessionActivity previousActivity = ToolLockingService.currentActivity;
            Intent service = new Intent(this, ToolLockingService.class);
            // Assigned before the permission check below, so that check reads this screen.
            ToolLockingService.currentActivity = this;
            try {
                // From O onward the start goes through startForegroundService. Below O, startService is called
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean showDialog = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        // the service is only started when at least one of these permissions is granted
                        if ((ToolLockingService.currentActivity == null || ApiCompat.checkAdvertisePermission(ToolLockingService.currentActivity) != PackageManager.PERMISSION_GRANTED)
                                && (ToolLockingService.currentActivity == null || ApiCompat.checkConnectPermission(ToolLockingService.currentActivity) != PackageManager.PERMISSION_GRANTED)
                                && (ToolLockingService.currentActivity == null || ApiCompat.checkScanPermission(ToolLockingService.currentActivity) != PackageManager.PERMISSION_GRANTED)) {
                            showDialog = false;
                        }
                    }
                    if (showDialog) {
                        startForegroundService(service);
                    }
                } else {
                    startService(service);
                }
            } catch (Exception e) {
                // Any failure to start the service is printed and swallowed, so onResume still
                // completes.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A true session_expired preference sends the user to LoginActivity_ in a cleared task and
        // stops cloud sync. In that branch the sign-out receiver is not registered.
        if(accountManager.appPreferences.preferences.getBoolean("session_expired", false)) {
            Intent intent = new Intent(this, LoginActivity_.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            cloudSyncService.stopSync(this);
        }
        else {
            if (!isSignoutReceiverRegistered) {
                IntentFilter signIntentFilter = new IntentFilter();
                signIntentFilter.addAction("FORCE_SIGNOUT");
                LocalBroadcastManager.getInstance(this).registerReceiver(sessionExpiredReceiver, signIntentFilter);
                isSignoutReceiverRegistered = true;
            }
        }
        // Registered in both branches, including the expired-session branch that has just called
        // finish().
        if (!isUpdateReceiverRegistered) {
            IntentFilter updateIntentFilter = new IntentFilter();
            updateIntentFilter.addAction("UPDATE_AVAILABLE");
            LocalBroadcastManager.getInstance(this).registerReceiver(appUpdatesReceiver, updateIntentFilter);
            isUpdateReceiverRegistered = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both receivers are unregistered on every stop and their flags are reset, so the next
        // onStart registers them again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sessionExpiredReceiver);
        isSignoutReceiverRegistered = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(appUpdatesReceiver);
        isUpdateReceiverRegistered = false;

    }


    /**
     * Sets the navigation bar colour on this screen's window. From API 26 it also picks the
     * navigation icon style from the colour's weighted brightness, reading and writing the icon
     * flag on the decor view of the given activity.
     */
    public final void applyNavigationBarTheme(SessionActivity activity, int color) {
        getWindow().setNavigationBarColor(color);

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View view = activity.getWindow().getDecorView();

            int flags = view.getSystemUiVisibility();
            // The weights sum to 1.0, so a grey of value g scores g: white scores 255 and black
            // scores 0.
            double lightnessScore = (
                    (0.299 * Color.red(color))
                            + (0.587 * Color.green(color))
                            + (0.114 * Color.blue(color))
            );
            // Example: white gives 1 - 255/255 = 0, which is below 0.5, so bit 16 is set. Grey 128
            // gives about 0.498, still below 0.5. Black gives 1.0, so the bit is cleared.
            double darknessScore = 1.0 - (lightnessScore / 255.0);

            if (darknessScore < 0.5) { // light bar colour: dark navigation icons
                flags |= (1 << 4);
            } else {                   // dark bar colour: light navigation icons
                flags &= ~(1 << 4);
            }
            // Only bit 16 changes; every other visibility flag read above is written back
            // unchanged.
            view.setSystemUiVisibility(flags);
        }
    }
}
