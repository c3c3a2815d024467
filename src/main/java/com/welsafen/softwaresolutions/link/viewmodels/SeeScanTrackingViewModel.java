/*
 * Tracks whether one registered SeeScan tool is within Bluetooth range during a foreground scan.
 * startScan subscribes to the scan source for that tool and maps each sighting through stage 0 of
 * ToolScanStatusFunction, which emits an immediate update and a delayed check five seconds later.
 * Results are delivered on the UI thread to a GpsTimeoutObserver. The stages share inRangeCount
 * and selectedTool with this class, and seeScanTool must be set before startScan is called.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.fragments.CleanupTask;
import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler;
import com.welsafen.softwaresolutions.link.interfaces.BLEScanner$ScanMode;
import com.welsafen.softwaresolutions.link.managers.BleScanSource;
import com.welsafen.softwaresolutions.link.managers.SeeScanToolRepository;
import com.welsafen.softwaresolutions.link.managers.ToolLastSeenManager;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLESeeScanTool;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import lifecycle.ToolFilter;
import app.link.repository.RegisteredToolRepository;
import schedulers.SchedulerProvider;

public final class SeeScanTrackingViewModel implements ToolFilter {
    public SeeScanToolUpdater seeScanHandler;
    public GpsTimeoutObserver scanObserver;
    public FragmentActionHandler actionHandler;
    public BLETool selectedTool;
    public RegisteredBLESeeScanTool seeScanTool;
    public final String tag = SeeScanTrackingViewModel.class.getSimpleName();
    /**
     * Counts sightings that have not yet been matched by their five-second expiry; 0 means out of
     * range. Stage 1 of ToolScanStatusFunction increments it and stage 3 decrements it.
     */
    public long inRangeCount = 0L;
    public final ToolboxApplication application;
    public final SeeScanToolRepository seeScanToolRepository;
    public final BleScanSource bleManager;
    public final ToolLastSeenManager lastSeenManager;
    public final RegisteredToolRepository toolRepository;

    public SeeScanTrackingViewModel(ToolboxApplication toolboxApplication, SeeScanToolRepository seeScanToolRepository, BleScanSource bleScanSource, ToolLastSeenManager toolLastSeenManager, RegisteredToolRepository registeredToolRepository) {
        this.application = toolboxApplication;
        this.seeScanToolRepository = seeScanToolRepository;
        this.bleManager = bleScanSource;
        this.lastSeenManager = toolLastSeenManager;
        this.toolRepository = registeredToolRepository;
    }

    public final void startScan() {
        // Does nothing without Bluetooth LE support or without a tool to watch.
        if (LinkUtils.hasBluetoothLe(this.application) && this.seeScanTool != null) {
            io.reactivex.rxjava3.observers.DisposableObserver observer = this.scanObserver;
            // A live subscription is kept, so repeated calls do not start a second scan; only a
            // missing or disposed observer is replaced.
            if (observer == null || observer.isDisposed()) {
                this.scanObserver = new GpsTimeoutObserver(this, 9);
                RegisteredBLESeeScanTool registeredBLESeeScanTool = this.seeScanTool;
                BLEScanner$ScanMode scanMode = BLEScanner$ScanMode.FOREGROUND;
                // Results arrive on the UI thread. CleanupTask with index 22 runs after
                // completion, after an error, or on disposal.
                this.bleManager.observeTool(registeredBLESeeScanTool, scanMode).flatMap(new ToolScanStatusFunction(this, 0)).subscribeOn(io.reactivex.rxjava3.schedulers.e_2.a).observeOn(SchedulerProvider.uiThread()).doFinally(new CleanupTask(this, 22)).subscribe(this.scanObserver);
                this.seeScanTool.getMacAddress();
            }
        }
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onDestroy() {
    }
}
