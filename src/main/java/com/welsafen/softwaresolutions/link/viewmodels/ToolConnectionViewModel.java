/*
 * Drives the BLE link to the one press tool held in toolModel, following lifecycle callbacks. A
 * ScanCallbackDispatcher is registered with ConnectionListenerRegistry at construction, and again
 * on resume if onDestroy removed it. startScan subscribes a GpsTimeoutObserver to a scan with a
 * five-second timeout, and connect builds a repeating reconnect chain watched by
 * reconnectObserver. handleDisconnect disposes every observer, saves the last-connected time and
 * restarts scanning. The observer fields are shared state: a live observer blocks a second scan or
 * connect. toolModel must be set before handleDisconnect, isToolConnected, startScan,
 * stopScanIfUnavailable or onDestroy is called.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.fragments.PressToolStatusFragment;
import com.welsafen.softwaresolutions.link.fragments.ToolConnectionListener2;
import com.welsafen.softwaresolutions.link.fragments.ToolStatusWidgetFragment;
import com.welsafen.softwaresolutions.link.interfaces.BLEScanner$ScanMode;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.BleScanSource;
import com.welsafen.softwaresolutions.link.managers.PressToolRepository;
import com.welsafen.softwaresolutions.link.managers.RepeatCondition;
import com.welsafen.softwaresolutions.link.managers.ServiceExchange;
import com.welsafen.softwaresolutions.link.managers.ToolLastSeenManager;
import com.welsafen.softwaresolutions.link.managers.VoltageInterpolator;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import app.link.repository.RegisteredToolRepository;
import communication.ConnectionListenerRegistry;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class ToolConnectionViewModel implements listeners.LifecycleObserver {

    public final PressToolRepository toolRepository;

    public final BleScanSource bleManager;

    public final String TAG = ToolConnectionViewModel.class.getSimpleName();

    /** The tag its observers log under: TAG. */
    public final String logTag = TAG;

    /**
     * connect builds a new chain only when this is null, or when it is disposed and
     * isToolConnected is true.
     */
    public ConnectionStatusObserver reconnectObserver;
    public com.google.common.reflect.g fragmentHolder;

    public final ConnectionListenerRegistry connectionListeners;

    public boolean scanningSuppressed;

    public final ToolboxApplication app;

    public ScanCallbackDispatcher connectionListener;

    public int retryCount = 0;

    public final ServiceExchange locationProvider;

    public ConnectionStatusObserver connectObserver;

    public ToolConnectionListener2 pendingFragment;

    public int errorCount = 0;

    public ToolConnectionListener2 activeFragment;

    public final AccountManager preferences;

    public PressToolViewModel toolModel;

    /**
     * startScan starts a scan only while this is null or disposed.
     */
    public GpsTimeoutObserver scanObserver;

    /**
     * When true, handleDisconnect does not restart scanning; onResume sets it back to false.
     */
    public boolean scanPaused;

    public boolean wasForeground;

    /**
     * connectionListener is always null at this point, so one dispatcher is registered per
     * instance; onResume only adds another after onDestroy has cleared it.
     */
    public ToolConnectionViewModel(ToolboxApplication app, ConnectionListenerRegistry connectionListeners, VoltageInterpolator DELAY_MILLISECONDS,
                                   AccountManager preferences, PressToolRepository toolRepository, BleScanSource bleManager, ServiceExchange locationProvider,
                                   RegisteredToolRepository toolDatabase, ToolLastSeenManager statusEvaluator
                                   ) {
        this.app = app;
        this.toolRepository = toolRepository;
        this.connectionListeners = connectionListeners;
        this.bleManager = bleManager;
        this.preferences = preferences;
        this.locationProvider = locationProvider;
        if (connectionListener == null) {
            Objects.toString(connectionListener = new ScanCallbackDispatcher(this, 0));
            this.connectionListeners.addListener(connectionListener);
        }
    }

    /**
     * cancelScans runs first, so every scan and connect observer is disposed before scanning is
     * restarted below.
     */
    public static void handleDisconnect(ToolConnectionViewModel viewModel) {
        viewModel.cancelScans();
        // The last-connected time is stored in UTC and saved only when a tool is set.
        DateTime time = DateTime.now().toDateTime(DateTimeZone.UTC);
        RegisteredBLETool tool = viewModel.toolModel.pressTool;
        if (tool != null) {
            tool.setLastConnectedTimestamp(time);
            RegisteredBLEPressTool pressTool = viewModel.toolModel.pressTool;
            viewModel.toolRepository.saveTool(pressTool);
        }
        if (!viewModel.scanPaused) {
            viewModel.startScan();
        }
        // The holder's d field must be a ToolStatusWidgetFragment. Its tool gets updateTool(null,
        // false), which only passes null to updateToolboxItemValues and writes nothing.
        // lastRefresh is reset to time 0 before refreshStatus, and then the MAC address is
        // broadcast with STATE_DISCONNECTED.
        com.google.common.reflect.g holder = viewModel.fragmentHolder;
        if (holder != null) {
            ToolStatusWidgetFragment fragment = (ToolStatusWidgetFragment) holder.d;
            PressToolViewModel fragmentToolModel = fragment.viewModel.toolModel;
            if (fragmentToolModel != null) {
                fragmentToolModel.updateTool(null, false);
            }
            fragment.lastRefresh = new DateTime(0L);
            fragment.refreshStatus();
            RegisteredBLETool fragmentTool = fragment.viewModel.toolModel.pressTool;
            if (fragmentTool != null) {
                fragment.broadcastMacAddress("STATE_DISCONNECTED", fragmentTool.getMacAddress(), false);
            }
        }
    }

    public static void connect(ToolConnectionViewModel viewModel, BLETool tool) {
        DisposableObserver observer = viewModel.reconnectObserver;
        if (observer == null || observer.isDisposed() && viewModel.isToolConnected()) {
            // The observer is stored before subscribing, so cancelScans and later connect calls
            // can see it.
            viewModel.reconnectObserver = new ConnectionStatusObserver(viewModel, tool, 1);
            // Retries with a one second delay until the repeat condition is met
            Observable.fromCallable(new com.google.firebase.crashlytics.internal.common.i_2(viewModel, 4))
                    .flatMap(new ConnectFunction(viewModel, tool, 4)).retry().delay(1000L, TimeUnit.MILLISECONDS)
                    .repeatUntil(new RepeatCondition(viewModel, 16)).doFinally(new ClearFieldAction2(viewModel, 1))
                    .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(viewModel.reconnectObserver);
        }
    }

    /**
     * Null and already-disposed observers are skipped, so calling it repeatedly on the same field
     * has no further effect.
     */
    public static void disposeQuietly(DisposableObserver ob) {
        if (ob != null && !ob.isDisposed()) {
            ob.dispose();
        }
    }

    /**
     * Nothing happens on create, pause or stop; scans and listeners stay as they are until
     * onDestroy.
     */
    @Override
    public final void onCreate() { }

    /**
     * Scanning stops and its observer is disposed before the BLE link is dropped. The reconnect
     * and connect chains are then disposed, so neither keeps retrying.
     */
    public final void cancelScans() {
        this.bleManager.stopScan();
        disposeQuietly(this.scanObserver);
        this.bleManager.disconnect();
        disposeQuietly(this.reconnectObserver);
        disposeQuietly(this.connectObserver);
        disposeQuietly(this.scanObserver);
    }

    /**
     * Stops only when the app is in the background, no connection listener is registered and a
     * tool is set; if any of these is missing, the scans keep running.
     */
    public final void stopScanIfUnavailable() {
        if (LinkUtils.isAppInBackground(this.app) && !this.connectionListeners.hasListeners() && this.toolModel.pressTool != null) {
            this.cancelScans();
        }
    }

    /**
     * False when no tool is set, or when bleManager does not report the tool's MAC address as
     * connected.
     */
    public final boolean isToolConnected() {
        RegisteredBLETool tool = this.toolModel.pressTool;
        if (tool != null) {
            String mac = tool.getMacAddress();
            if (this.bleManager.isConnected(mac)) {
                return true;
            }
        }
        return false;
    }

    public final void startScan() {
        // Devices without Bluetooth LE never scan.
        if (LinkUtils.hasBluetoothLe(this.app)) {
            DisposableObserver observer = this.scanObserver;
            if (observer == null || observer.isDisposed()) {
                this.scanObserver = new GpsTimeoutObserver(this, 6);
                RegisteredBLETool tool = this.toolModel.pressTool;
                if (tool != null) {
                    tool.getMacAddress();
                    RegisteredBLEPressTool pressTool = this.toolModel.pressTool;
                    BLEScanner$ScanMode mode = BLEScanner$ScanMode.FOREGROUND;
                    // Scans for pressTool in foreground mode. timeout errors the stream when no
                    // item arrives within five seconds, and doFinally runs ClearFieldAction2 when
                    // the stream ends.
                    this.bleManager.scan(pressTool, mode).doFinally(new ClearFieldAction2(this, 0)).timeout(5L, TimeUnit.SECONDS)
                            .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b).observeOn(AndroidSchedulers.mainThread()).subscribe(this.scanObserver);
                }
            }
        }
    }

    @Override
    public final void onResume() {
        // A dispatcher is added again only when onDestroy removed it, so repeated resumes do not
        // stack listeners.
        if (this.connectionListener == null) {
            Objects.toString(connectionListener = new ScanCallbackDispatcher(this, 0));
            this.connectionListeners.addListener(connectionListener);
        }
        this.scanPaused = false;
    }

    @Override
    public final void onPause() { }

    @Override
    public final void onDestroy() {
        // Cancels only when a tool is set. The listener is then unregistered and nulled, so
        // onResume can register a fresh one.
        if (this.toolModel.pressTool != null) {
            this.cancelScans();
        }

        ScanCallbackDispatcher listener = this.connectionListener;
        if (listener != null) {
            this.connectionListeners.removeListener(listener);
            Objects.toString(this.connectionListener);
            this.connectionListener = null;
        }

        // Runs even when no tool was set and cancelScans was skipped, so a pending scan observer
        // is still disposed.
        disposeQuietly(scanObserver);
    }

    @Override
    public final void onStop() { }
}
