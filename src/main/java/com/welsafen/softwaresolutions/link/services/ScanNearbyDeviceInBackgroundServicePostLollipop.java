/*
 * Runs a background Bluetooth LE scan for the user's registered tools as a JobService. onStartJob
 * builds scanTargets, with one ProductToolViewModel for each registration that has a registered
 * BLE tool. It then checks BLE support, GPS, the location and Bluetooth permissions and that
 * Bluetooth is on, and stops the service at the first failed check. When all checks pass, it
 * starts one scan whose result lists go to ScanResultsObserver, which reads scanTargets and logTag
 * from this service and clears and sets each target's scanned tool. scanObserver holds the live
 * scan, so a start made while that scan runs keeps it, and onStopJob disposes it.
 */
package com.welsafen.softwaresolutions.link.services;

import android.Manifest;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import app.di.AppComponent;
import app.link.repository.RegisteredToolRepository;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.fragments.CleanupTask;
import com.welsafen.softwaresolutions.link.interfaces.BLEScanner$ScanMode;
import com.welsafen.softwaresolutions.link.managers.BleScanSource;
import com.welsafen.softwaresolutions.link.managers.LocationTracker;
import com.welsafen.softwaresolutions.link.managers.MultiCallback;
import com.welsafen.softwaresolutions.link.managers.PressToolRepository;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.managers.SeeScanToolRepository;
import com.welsafen.softwaresolutions.link.managers.ToolLastSeenManager;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.ProductToolViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.RegistrationHolder;

import compat.ContextColorHelper;
import schedulers.SchedulerProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ScanNearbyDeviceInBackgroundServicePostLollipop extends JobService {
    public static final int DEFAULT_FLAGS;
    public final String logTag = this.getClass().getSimpleName();
    /**
     * Rebuilt by every onStartJob and read by ScanResultsObserver on each result list, so a new
     * job replaces the targets that a running scan updates.
     */
    public ArrayList<RegistrationHolder> scanTargets;
    public ScanResultsObserver scanObserver;
    public int retryCount;
    public LocationTracker mainController;
    public RegisteredToolRepository eventRepository;
    public PressToolRepository toolService;
    public SeeScanToolRepository reconChecker;
    public ProductRegistrationManager logManager;
    public ProductRepository registry;
    public ToolLastSeenManager toolEventHandler;
    public BleScanSource toolFinder;

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override
    public void onCreate() {
        // All dependencies are taken from ToolboxApplication.component before super.onCreate;
        // onStartJob uses them to build view models and start the scan.
        AppComponent appComponent = ToolboxApplication.component;
        logManager = appComponent.createCalibrationStore();
        registry = appComponent.createSettingsStore();
        reconChecker = appComponent.createReportRepo();
        toolService = appComponent.createUserProfileRepo();
        appComponent.createScanDependency();
        mainController = (LocationTracker) appComponent.locationTrackerProvider.get();
        toolFinder = appComponent.createUploadQueue();
        toolEventHandler = appComponent.createDeviceRepository();
        eventRepository = appComponent.createBleHelper();
        super.onCreate();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Replaced with a new empty list before registrations load, so targets from an earlier job
        // are dropped even if loading fails.
        scanTargets = new ArrayList<>();

        ArrayList<ProductRegistration> loggerList = new ArrayList<>();
        // An SQLException stops the loop and is only printed; registrations added before it stay
        // in loggerList, and the job goes on with them.
        try {
            ArrayList<ProductRegistration> registeredDevices = logManager.getRegistrationsWithToolboxItem();
            for (ProductRegistration item : registeredDevices) {
                item.setProduct(registry.findProductByServerId(item.getProductId()));

                loggerList.add(item);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        scanTargets.clear();
        for (ProductRegistration device : loggerList) {
            // Registrations without a registered BLE tool get no view model, so the scan never
            // updates them.
            if (device.getRegisteredBLETool() != null) {
                ProductToolViewModel model = new ProductToolViewModel(device, null,
                        toolService, reconChecker,
                        this, toolFinder,
                        eventRepository, toolEventHandler);
                scanTargets.add(model);
            }
        }

        // Each failed check below ends with stopSelf and a true return, and no scan starts.
        if (!LinkUtils.hasBluetoothLe(this)) {
            stopSelf();
            return true;
        }

        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean gpsEnabled = false;
        // isProviderEnabled may throw; any exception is swallowed and gpsEnabled stays false,
        // which stops the service just as a disabled GPS does.
        try {
            if (locationManager != null) {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
        } catch (Exception ignored) {
        }

        String[] permissions;
        int result;
        if (gpsEnabled) {
            boolean hasLocationAccess;

            // From Android Q, both fine and background location must be granted; below Q, fine
            // location alone is enough.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                permissions = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                };
                result = ContextColorHelper.checkSelfPermission(this, permissions[0]);
                boolean permissionGranted0 = result == PackageManager.PERMISSION_GRANTED;
                result = ContextColorHelper.checkSelfPermission(this, permissions[1]);
                boolean permissionGranted1 = result == PackageManager.PERMISSION_GRANTED;
                hasLocationAccess = permissionGranted0 && permissionGranted1;
            } else {
                String[] deprecatedPermissions = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION
                };
                result = ContextColorHelper.checkSelfPermission(this, deprecatedPermissions[0]);
                hasLocationAccess = result == PackageManager.PERMISSION_GRANTED;
            }

            if (hasLocationAccess) {
                final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                boolean hasBluetoothTurnedOn = adapter != null && adapter.isEnabled();
                boolean allPermissionGranted = true;

                if (hasBluetoothTurnedOn) {
                    // The connect and scan permissions are checked only from Android S; below S,
                    // allPermissionGranted stays true.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        permissions = new String[]{
                                Manifest.permission.BLUETOOTH_CONNECT,
                                Manifest.permission.BLUETOOTH_SCAN
                        };

                        result = ContextColorHelper.checkSelfPermission(this, permissions[0]);
                        boolean permissionGranted0 = result == PackageManager.PERMISSION_GRANTED;
                        result = ContextColorHelper.checkSelfPermission(this, permissions[1]);
                        boolean permissionGranted2 = result == PackageManager.PERMISSION_GRANTED;
                        allPermissionGranted = permissionGranted0 && permissionGranted2;
                    }
                }

                if (hasBluetoothTurnedOn && allPermissionGranted) {
                    // Called once every check has passed and before the scan subscription starts,
                    // even when a scan is already live.
                    mainController.connectAndRequest();
                } else {
                    stopSelf();
                    return true;
                }
            } else {
                stopSelf();
                return true;
            }
        } else {
            stopSelf();
            return true;
        }

        // startTime is taken before subscribing, and ScanResultsObserver ignores lists that arrive
        // within 2000 ms of it; with the ten-second delay, a list emitted 1 s after subscribing
        // reaches onNext at about 11 s, and since 11000 > 2000 it is applied.
        final long startTime = System.currentTimeMillis();
        // A scan that is still live is kept and no second subscription is made; the job still
        // reports true.
        if (scanObserver != null && !scanObserver.isDisposed()) {
            return true;
        }

        // MultiCallback(this, 7) runs on subscribe, the chain subscribes on scheduler e_2.b and
        // delivers on the main thread, and CleanupTask(this, 8) runs when the scan ends or is
        // disposed.
        scanObserver = new ScanResultsObserver(this, startTime);

        // Scans in background mode (the source gives lists of scanned tools), and each result list
        // is emitted ten seconds late.
        ((io.reactivex.rxjava3.core.Observable<List<BLETool>>) (io.reactivex.rxjava3.core.Observable) toolFinder.scanDevices(BLEScanner$ScanMode.BACKGROUND))
                .doOnSubscribe(new MultiCallback(this, 7))
                // results are delayed by ten seconds after the scan starts
                .delay(10L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(new CleanupTask(this, 8))
                .subscribe(scanObserver);

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (scanObserver != null && !scanObserver.isDisposed()) {
            scanObserver.dispose();
        }
        return false;
    }
}
