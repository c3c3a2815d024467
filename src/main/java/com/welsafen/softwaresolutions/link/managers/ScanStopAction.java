/*
 * Cancellable for a BLE scan stream: on cancel it drops the connection's pending scan and reports
 * scanning stopped for the scan mode captured at construction.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.interfaces.BLEScanner$ScanMode;

import io.reactivex.rxjava3.functions.Cancellable;

public final class ScanStopAction implements Cancellable {

    public final BleConnection scanner;
    public final BLEScanner$ScanMode scanMode;

    public ScanStopAction(BleConnection scanner, BLEScanner$ScanMode scanMode) {
        this.scanner = scanner;
        this.scanMode = scanMode;
    }

    @Override
    public final void cancel() {
        BleConnection bleManager = scanner;
        bleManager.pendingScan = null;
        bleManager.setScanning(false, scanMode);
    }
}
