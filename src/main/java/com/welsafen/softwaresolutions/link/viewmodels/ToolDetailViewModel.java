/*
 * Drives the Bluetooth link for one registered tool on a detail screen, following the screen's
 * lifecycle callbacks. onResume starts a foreground scan when the tool's MAC address is not
 * connected, and otherwise posts a delayed DispatchRunnable. onPause (when the app is in the
 * background) and onDestroy go through disposeSubscriptions, which stops the scan, drops the link
 * and disposes the observers held in the public fields. resumeSession chains teardown, a UTC
 * last-connected timestamp written back to the repository, a new scan if the app is in front, and
 * a disconnect on the status fragment.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.q2_2;

import app.emoji.KindedFactory;
import app.link.repository.RegisteredToolRepository;
import schedulers.SchedulerProvider;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.fragments.DispatchRunnable;
import com.welsafen.softwaresolutions.link.fragments.ToolConnectionListener;
import com.welsafen.softwaresolutions.link.interfaces.BLEScanner$ScanMode;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.MultiCallback;
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.e_2;

import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class ToolDetailViewModel extends app.reflect.w_2 implements lifecycle.ToolFilter, toolprovider.RegisteredToolProvider {
    public analytics.AnalyticsTracker analyticsTracker;
    public com.welsafen.softwaresolutions.link.activities.SwitchingObserver activity;
    public ToolboxApplication application;
    public com.welsafen.softwaresolutions.link.managers.BleScanSource bleManager;
    public com.welsafen.softwaresolutions.link.fragments.ToolConnectionListener dialogFragment;
    public BLETool bleTool;
    public com.welsafen.softwaresolutions.link.managers.LastSeenUpdater connectionManager;
    public com.welsafen.softwaresolutions.link.managers.AccountManager locationManager;
    public com.welsafen.softwaresolutions.link.managers.ProductRepository productDao;
    public RegisteredToolManager toolRepository;
    public com.welsafen.softwaresolutions.link.managers.BleToolOperationsManager prefsManager;
    public RegisteredBLEGenericTool registeredTool;
    public ToolStatusViewModel toolState;
    public com.welsafen.softwaresolutions.link.managers.ToolLockingSyncManager networkManager;
    public ToolObserver scanObserver;
    public ToolObserver disconnectObserver;
    public com.welsafen.softwaresolutions.link.fragments.ToolConnectionListener statusFragment;
    public ToolObserver reconnectObserver;
    public ToolObserver syncObserver;

    public static void resumeSession(ToolDetailViewModel viewModel) {
        // Teardown must come first: it disposes scanObserver, so the startScan guard below lets a
        // new scan through instead of treating the old one as still running.
        viewModel.disposeSubscriptions();
        viewModel.updateLastConnectedTime(DateTime.now().toDateTime(DateTimeZone.UTC));
        if (!LinkUtils.isAppInBackground(viewModel.application)) {
            viewModel.startScan();
        }
        ToolConnectionListener statusFragment = viewModel.statusFragment;
        if (statusFragment != null) {
            statusFragment.disconnect();
        }
    }

    /**
     * Null-tolerant and idempotent: a null or already disposed subscription is left alone, so the
     * same field can be passed repeatedly.
     */
    public static void disposeQuietly(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public final RegisteredBLEGenericTool getRegisteredTool() {
        return registeredTool;
    }

    public final void disposeSubscriptions() {
        // The scan is stopped and its observer disposed before the link is dropped; scanObserver
        // is passed again below, which is a no-op because disposeQuietly skips disposed instances.
        bleManager.stopScan();
        disposeQuietly(scanObserver);
        bleManager.disconnect();
        disposeQuietly(activity);
        disposeQuietly(scanObserver);
        disposeQuietly(disconnectObserver);
        disposeQuietly(reconnectObserver);
        disposeQuietly(syncObserver);
        // The connected step that a finished firmware read scheduled (ToolConnectionListener) ends too.
        if (dialogFragment != null) {
            // Passing null removes every pending callback and message on that handler, not one
            // specific runnable.
            dialogFragment.handler.removeCallbacksAndMessages(null);
        }
    }

    public final boolean isConnectedToTool() {
        // False when no tool is loaded in toolState or when bleManager does not report its MAC
        // address as connected.
        RegisteredBLETool tool = toolState.tool;
        if (tool != null) {
            String macAddress = tool.getMacAddress();
            if (this.bleManager.isConnected(macAddress)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tool locking (the ownership widget) is offered when the registered tool's model supports
     * ownership; with requireConnection the tool must also be connected.
     */
    public final boolean isToolLockingAvailable(boolean requireConnection) {
        RegisteredBLEGenericTool tool = registeredTool;
        // Example: with requireConnection false, a supporting model returns true even while
        // disconnected; with true, the same tool also needs isConnectedToTool.
        return tool != null && tool.getConnectedToolModel().isSupportsOwnership() && (!requireConnection || isConnectedToTool());
    }

    @Override
    public final void onResume() {
        if (!isConnectedToTool()) {
            startScan();
        } else {
            // When already connected, no scan is started; the DispatchRunnable runs on the main
            // looper after 2000 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this, 9), 2000L);
        }
    }

    public final void logAdjustRtc() {
        RegisteredBLETool tool = registeredTool;
        if (tool != null) {
            int productId = tool.getConnectedToolModel().getProductId();
            Product product;
            try {
                // A database failure is printed and treated like a missing product, so no
                // analytics event is logged in either case.
                product = productDao.findProductByServerId(productId);
            } catch (SQLException e) {
                e.printStackTrace();
                product = null;
            }
            if (product != null) {
                DispatchingHandler dispatchingHandler = new DispatchingHandler(AnalyticsCategoryType.TOOL_SETTINGS, "Adjust RTC", 14);
                KindedFactory kindedFactory = new KindedFactory("PDP", 0, product.getProductColor(), "AdjustToolRTC");
                q2_2 params = new q2_2(String.valueOf(product.getServerId()), product.getProductName(), null, null, 16);
                // The event is built from the product's server id, name and color looked up above;
                // without a registered tool nothing is logged.
                analyticsTracker.logEvent(dispatchingHandler, kindedFactory, params, false);
            }
        }
    }

    @Override
    public final void onStart() {
    }

    public final void updateLastConnectedTime(DateTime time) {
        RegisteredBLETool currentTool = toolState.tool;
        if (currentTool != null) {
            // The in-memory tool is updated first; its timestamp is then copied onto the stored
            // record rather than saving the in-memory object itself.
            currentTool.setLastConnectedTimestamp(time);
            RegisteredBLEGenericTool genericTool = toolState.tool;
            RegisteredToolRepository repository = toolRepository.databaseManager;
            try {
                // lets the SQLException catch compile
                if (false) {
                    throw (SQLException) null;
                }
                // Looked up by id as a GENERIC tool; when no stored row exists, nothing is written
                // and the timestamp lives only in memory.
                RegisteredBLETool storedTool = (RegisteredBLEGenericTool) repository.findToolById(genericTool.getId(), ToolboxItem.ToolType.GENERIC);
                if (storedTool != null) {
                    storedTool.setLastConnectedTimestamp(genericTool.getLastConnectedTimestamp());
                    repository.updateTool(storedTool);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPause() {
        // Full teardown happens only when the app goes to the background with a tool loaded, as in
        // the screen's onStop: while another screen of the app is in front (the usage history) the
        // link stays up. The scan and reconnect subscriptions are disposed either way.
        if (LinkUtils.isAppInBackground(application) && toolState.tool != null) {
            disposeSubscriptions();
        }
        // These two are disposed on every pause, even when the link is kept, so a paused screen
        // never keeps scanning or reconnecting.
        disposeQuietly(scanObserver);
        disposeQuietly(reconnectObserver);
    }

    @Override
    public final void onStop() {
    }

    /**
     * The screen is gone: its scan, link and subscriptions end with it.
     */
    @Override
    public final void onDestroy() {
        disposeSubscriptions();
    }

    // Scans for the registered tool in the foreground, retrying on errors, unless a scan is already running.
    public final void startScan() {
        // Devices without Bluetooth LE get no scan at all and scanObserver stays unchanged.
        if (LinkUtils.hasBluetoothLe(application)) {
            DisposableObserver observer = scanObserver;
            // A live, undisposed observer means a scan is already running, so the call returns
            // without subscribing again.
            if (observer == null || observer.isDisposed()) {
                // Assigned before subscribing, so a second startScan during the scan sees an
                // active observer.
                scanObserver = new ToolObserver(this, 1);
                RegisteredBLEGenericTool genericTool = registeredTool;
                BLEScanner$ScanMode mode = BLEScanner$ScanMode.FOREGROUND;
                // timeout raises an error if no emission arrives within 5 seconds; doOnError runs
                // the callback, then retry() resubscribes without limit, so each timeout restarts
                // the scan. doFinally runs only when the retried stream completes or is disposed,
                // and results are delivered on the main thread.
                bleManager.scanForTool(genericTool, mode).timeout(5L, TimeUnit.SECONDS).subscribeOn(e_2.a).observeOn(SchedulerProvider.mainThread()).doOnError(new MultiCallback(this, 13)).retry().doFinally(new ViewModelCleanupTask(this, 0)).subscribe(scanObserver);
            }
        }
    }
}
