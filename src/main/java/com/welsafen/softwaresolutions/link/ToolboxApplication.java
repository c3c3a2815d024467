/*
 * Sets up process-wide state before any screen runs: attachBaseContext builds the shared
 * AppComponent, and onCreate resets the log file, creates the logger, records the locale and
 * instance, installs time zone data once, and connects the background scan and cloud sync services
 * to activity lifecycle callbacks. Everything is published through static fields, so code
 * elsewhere reads it directly. getToolHelper depends on component, so it is only usable after
 * attachBaseContext has run.
 */
package com.welsafen.softwaresolutions.link;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;

import androidx.appcompat.widget.q2_2;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.di.AppComponent;
import app.di.ToolScopeComponent;

import timezone.ShapeFactory;

import com.welsafen.softwaresolutions.link.managers.ActionDispatcher;
import com.welsafen.softwaresolutions.link.managers.ConnectionProviderFactory;
import com.welsafen.softwaresolutions.link.managers.ResponseMapper;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.services.ScanNearbyDeviceInBackgroundServicePostLollipop;

import lifecycle.LifecycleCallbacks;
import net.danlew.android.joda.ResourceZoneInfoProvider;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import net.danlew.android.joda.TimeZoneChangedReceiver;

import org.joda.time.DateTimeZone;

import holders.CurrentFirmwareToolHolder;
import holders.SelectedToolHolder;

import logging.BleLogger;

public class ToolboxApplication extends MultiDexApplication {

    /**
     * Assigned in attachBaseContext, so it is null until the application context is attached and
     * set for the rest of the process after that.
     */
    public static AppComponent component;
    public static ToolScopeComponent dependencies;
    public static ConnectionProviderFactory appManager;
    public static q2_2 toolHelper;
    public static ToolboxApplication instance;
    /**
     * Starts as the default locale in onCreate and is replaced on every configuration change.
     */
    public static Locale locale;
    public ScanNearbyDeviceInBackgroundServicePostLollipop scanService;
    public CloudSyncServicePostLollipop cloudSyncService;


    /**
     * Lazily creates one shared helper. The tool argument only matters on the first call; later
     * calls return the cached helper whatever tool they pass.
     */
    public static q2_2 getToolHelper(RegisteredBLETool tool) {
        if (toolHelper == null) {
            ActionDispatcher toolModule = new ActionDispatcher(24, false);
            toolModule.delegate = tool;
            toolHelper = new q2_2(component.selfRef, toolModule);
        }
        return toolHelper;
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run right after super.attachBaseContext and before classes from
        // secondary dex files are loaded, which includes the objects built below.
        MultiDex.install(this);
        ActionDispatcher manager = new ActionDispatcher(23, false);
        // The chained assignment points both delegate and application at this application
        // instance.
        manager.delegate = manager.application = this;
        CurrentFirmwareToolHolder holder = new CurrentFirmwareToolHolder();
        SelectedToolHolder holder2 = new SelectedToolHolder();
        // Built here rather than in onCreate so the component already exists when onCreate reads
        // ToolboxApplication.component.appModule.
        component = new AppComponent(manager, holder, holder2);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        locale = newConfig.locale;
    }


    @Override
    public final void onCreate() {
        super.onCreate();

        // Deleting, recreating and assigning the logger all happen while holding the BleLogger
        // class lock, so other code that locks the same class never sees a file that is half
        // reset.
        synchronized (BleLogger.class)
        {
            // Start each run with a fresh log file
            File file = new File(getFilesDir(), "app_logs.txt");
            if (file.exists()) {
                file.delete();
            }
            // The parent folder is created first so createNewFile has somewhere to write. If
            // creation fails the stack trace is printed and the logger is still created.
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            BleLogger.logger = new BleLogger(getApplicationContext());
        }

        locale = Locale.getDefault();
        instance = this;

        // The static flag limits provider setup and receiver registration to one time per process.
        if (!ShapeFactory.initialized) {
            ShapeFactory.initialized = true;
            try {
                // Loads zone data from bundled resources. An IOException here is rethrown as a
                // RuntimeException, so startup fails instead of continuing without zone data.
                DateTimeZone.setProvider(new ResourceZoneInfoProvider(this));
            } catch (IOException e) {
                throw new RuntimeException("Could not read ZoneInfoMap. You are probably using Proguard wrong.", e);
            }
            // Registered on the application context, so the receiver gets TIMEZONE_CHANGED
            // broadcasts for the life of the process and not just while some activity is alive.
            getApplicationContext()
                    .registerReceiver(new TimeZoneChangedReceiver(),
                    new IntentFilter("android.intent.action.TIMEZONE_CHANGED"));
        }

        ActionDispatcher appModule = ToolboxApplication.component.appModule;
        scanService = new ScanNearbyDeviceInBackgroundServicePostLollipop();
        cloudSyncService = new CloudSyncServicePostLollipop();
        // The callbacks hold the same service instances as the scanService and cloudSyncService
        // fields, so lifecycle events act on the objects the application exposes.
        LifecycleCallbacks callbacks = new LifecycleCallbacks();
        callbacks.kind = 0;
        callbacks.scanService = scanService;
        callbacks.cloudSyncService = cloudSyncService;
        registerActivityLifecycleCallbacks(callbacks);
        // Replaces RxJava's global handler for errors that cannot reach an observer, such as
        // errors raised after a subscriber is disposed. By default RxJava sends these to the
        // thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(new ResponseMapper(29));
    }
}
