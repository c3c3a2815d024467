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
     * Connects to the tool at this Bluetooth address and emits the link's states as
     * BluetoothProfile numbers: 0 at once when Bluetooth is off, 1 while connecting, 2 once the
     * services are discovered and 0 when the link drops.
     */
    public final io.reactivex.rxjava3.core.Observable<Object> observeConnectionState(String macAddress) {
        BleConnection connection = (BleConnection) ((androidx.appcompat.widget.l4_2) this.delegate).d;
        connection.setAddress(macAddress);
        return io.reactivex.rxjava3.core.Observable.concat(
                io.reactivex.rxjava3.core.Observable.create(new BleOperation2(0, connection)),
                io.reactivex.rxjava3.core.Observable.create(new BleOperation2(1, connection)));
    }

    /** The press tool screens connect through the same link: see observeConnectionState. */
    public final io.reactivex.rxjava3.core.Observable<Object> getToolByMac(String macAddress) {
        return observeConnectionState(macAddress);
    }

    /**
     * Scans until the registered tool's address shows up among the scanned tools, then emits that
     * scanned tool once and completes.
     */
    public final io.reactivex.rxjava3.core.Observable<Object> scanForTool(com.welsafen.softwaresolutions.link.model.RegisteredBLETool tool, BLEScanner$ScanMode scanType) {
        return sightings(tool, scanType).take(1);
    }

    /**
     * Each time the scan sees the registered tool (by its address; one whose address is not stored yet by its serial
     * number, as My Tools matches the tools it sees): the scanned tool, for as long as the scan runs.
     */
    private io.reactivex.rxjava3.core.Observable<Object> sightings(com.welsafen.softwaresolutions.link.model.RegisteredBLETool tool, BLEScanner$ScanMode scanType) {
        final String address = tool.getMacAddress();
        return scanDevices(scanType)
                .filter(batch -> batch instanceof java.util.List)
                .concatMapIterable(batch -> (java.util.List<Object>) batch)
                .filter(found -> found instanceof com.welsafen.softwaresolutions.link.model.BLETool && (address != null
                        ? address.equalsIgnoreCase(((com.welsafen.softwaresolutions.link.model.BLETool) found).getMacAddress())
                        : tool.getSerialNumber() != null && tool.getSerialNumber().equalsIgnoreCase(((com.welsafen.softwaresolutions.link.model.BLETool) found).getSerialNumber())));
    }

    /** The press tool screens scan for their tool: see scanForTool. */
    public final io.reactivex.rxjava3.core.Observable<Object> scan(com.welsafen.softwaresolutions.link.model.RegisteredBLETool tool, BLEScanner$ScanMode scanType) {
        return scanForTool(tool, scanType);
    }

    /** The nearby tools screen scans for all tools: see scanDevices. */
    public final io.reactivex.rxjava3.core.Observable<Object> scan(BLEScanner$ScanMode scanType) {
        return scanDevices(scanType);
    }

    /** The registration screens stop their scan: see stopScan. */
    public final void stop() {
        stopScan();
    }

    /** The tool screens watch their tool's link: see observeConnectionState. */
    public final io.reactivex.rxjava3.core.Observable<Object> observeTool(String macAddress) {
        return observeConnectionState(macAddress);
    }

    /** The see-scan screen follows its tool: each sighting while it stays in range (see sightings). */
    public final io.reactivex.rxjava3.core.Observable<Object> observeTool(com.welsafen.softwaresolutions.link.model.RegisteredBLETool tool, BLEScanner$ScanMode scanType) {
        return sightings(tool, scanType);
    }

    /** Whether the scanner saw the tool at this Bluetooth address in the last few seconds, or it is connected now. */
    public final boolean isInRange(String macAddress) {
        BleConnection connection = (BleConnection) ((androidx.appcompat.widget.l4_2) this.delegate).d;
        if (isConnected(macAddress)) {
            return true;
        }
        for (com.welsafen.softwaresolutions.link.model.BLEDevice device : connection.getRecentDevicesSeen()) {
            if (device.getMacAddress() != null && device.getMacAddress().equalsIgnoreCase(macAddress)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the tool at this Bluetooth address is connected now: see isConnected. */
    public final boolean isToolConnected(String macAddress) {
        return isConnected(macAddress);
    }

    /** See stopScan. */
    public final void stopScanning() {
        stopScan();
    }

    /** Whether the phone has a Bluetooth adapter and it is switched on. */
    public final boolean isBluetoothEnabled() {
        BleConnection connection = (BleConnection) ((androidx.appcompat.widget.l4_2) this.delegate).d;
        return connection.getBluetoothAdapter() != null && connection.getBluetoothAdapter().isEnabled();
    }

    /** Stops the Bluetooth LE scan; the mode only matters for a start. */
    public final void stopScan() {
        BleConnection connection = (BleConnection) ((androidx.appcompat.widget.l4_2) this.delegate).d;
        connection.setScanning(false, BLEScanner$ScanMode.FOREGROUND);
    }

    /**
     * scanMode is updated on every call. The scan stream itself is built only once, cached in
     * pendingScan and shared, so later calls reuse it rather than rebuilding it.
     */
    @Override
    public final io.reactivex.rxjava3.core.Observable<Object> scanDevices(BLEScanner$ScanMode scanType) {
        androidx.appcompat.widget.l4_2 bleManager = (androidx.appcompat.widget.l4_2) this.delegate;

        BleConnection connection = ((BleConnection)bleManager.d);

        connection.scanMode = scanType;
        io.reactivex.rxjava3.core.Observable scanObservable = connection.pendingScan;
        if (scanObservable == null) {
            // Completes after every 30 seconds, runs the cleanup step, then repeats without end.
            io.reactivex.rxjava3.core.Observable restartTicker = io.reactivex.rxjava3.core.Observable.empty().delay(30L, TimeUnit.SECONDS).doOnComplete(new CleanupTask(connection, 2)).repeat();
            // Without a scanner holder, only the 30-second ticker drives this branch.
            io.reactivex.rxjava3.core.Observable deviceScans = (connection.scannerHolder != null ? io.reactivex.rxjava3.core.Observable.create(new DialogClickListener(connection, scanType, 11)) : io.reactivex.rxjava3.core.Observable.empty()).mergeWith(restartTicker);
            // Polls the recently seen devices every 1.2 seconds, for as long as the stream is
            // subscribed.
            io.reactivex.rxjava3.core.Observable polledResults = io.reactivex.rxjava3.core.Observable.fromCallable(connection::getRecentDevices).delay(1200L, TimeUnit.MILLISECONDS).repeat();
            // startWith an empty list gives each subscriber a value at once, before the first
            // poll.
            scanObservable = io.reactivex.rxjava3.core.Observable.merge(deviceScans, polledResults.startWith(io.reactivex.rxjava3.core.Observable.just(new ArrayList())), io.reactivex.rxjava3.core.Observable.create(new BleOperation2(5, connection))).share();
            connection.pendingScan = scanObservable;

        }

        return scanObservable.map(new DelegatingCallback(bleManager, 28)).doOnNext(new MultiCallback(this, 3));
    }

}
