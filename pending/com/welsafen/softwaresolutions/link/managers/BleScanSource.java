package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.activities.DialogClickListener;
import com.welsafen.softwaresolutions.link.fragments.CleanupTask;
import com.welsafen.softwaresolutions.link.fragments.DelegatingCallback;
import com.welsafen.softwaresolutions.link.interfaces.BLEScanner$ScanMode;
import app.link.repository.RegisteredToolRepository;
import scanning.BleToolManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class BleScanSource extends BleToolManager {
    public ProductRegistrationManager bleScanner;
    public ToolAssetManager scanFilter;


    public RegisteredToolRepository scheduler;

    public BleScanSource() {
        super(0);
    }

    /**
     * scanMode is updated on every call. The scan stream itself is built only once, cached in
     * pendingScan and shared, so later calls reuse it rather than rebuilding it.
     */
    @Override
    public final h6.n_2 scanDevices(BLEScanner$ScanMode scanType) {
        androidx.appcompat.widget.l4_2 bleManager = (androidx.appcompat.widget.l4_2) this.delegate;

        BleConnection connection = ((BleConnection)bleManager.d);

        connection.scanMode = scanType;
        h6.n_2 scanObservable = connection.pendingScan;
        if (scanObservable == null) {
            // Completes after every 30 seconds, runs the cleanup step, then repeats without end.
            h6.n_2 restartTicker = h6.n_2.empty().delay(30L, TimeUnit.SECONDS).doOnComplete(new CleanupTask(connection, 2)).repeat();
            // Without a scanner holder, only the 30-second ticker drives this branch.
            h6.n_2 deviceScans = (connection.scannerHolder != null ? h6.n_2.create(new DialogClickListener(connection, scanType, 11)) : h6.n_2.empty()).mergeWith(restartTicker);
            // Polls scanTimeoutListener every 1.2 seconds, for as long as the stream is
            // subscribed.
            h6.n_2 polledResults = h6.n_2.fromCallable(connection.scanTimeoutListener).delay(1200L, TimeUnit.MILLISECONDS).repeat();
            // startWith an empty list gives each subscriber a value at once, before the first
            // poll.
            scanObservable = h6.n_2.merge(deviceScans, polledResults.startWith(h6.n_2.just(new ArrayList())), h6.n_2.create(new BleOperation2(5, connection))).share();
            connection.pendingScan = scanObservable;

        }

        return scanObservable.map(new DelegatingCallback(bleManager, 28)).doOnNext(new MultiCallback(this, 3));
    }

}
