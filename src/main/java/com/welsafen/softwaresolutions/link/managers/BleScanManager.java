/*
 * Holds BLE scan state: an insertion-ordered set of found device addresses, the selected address,
 * and allow and block lists of model strings built once in the constructor. The getters return the
 * live set and field rather than copies, so a caller that adds to getMacAddresses() changes
 * foundDevices itself.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.os.Handler;

import com.welsafen.softwaresolutions.link.ToolboxApplication;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class BleScanManager {

    public final ToolboxApplication app;
    /**
     * A LinkedHashSet keeps addresses in first-added order and drops duplicates, so adding an
     * address again leaves it where it was.
     */
    public final LinkedHashSet<String> foundDevices = new LinkedHashSet<>();
    public final ArrayList<String> allowedModels;
    public final ArrayList<String> blockedModels;
    /**
     * Volatile, so a value set on one thread is seen by reads on another without locking; it
     * starts null.
     */
    public volatile String selectedAddress = null;

    /** The addresses the firmware transfer goes to. */
    public LinkedHashSet<String> getMacAddresses() {
        return foundDevices;
    }

    /** The address the firmware transfer works on now. */
    public String getCurrentMacAddress() {
        return selectedAddress;
    }

    public void setCurrentMacAddress(String address) {
        selectedAddress = address;
    }

    public BleScanManager(ToolboxApplication app) {
        this.app = app;
        final String[] allowedArray = {"samsung"};
        allowedModels = kotlin.collections.CollectionsKt.arrayListOf(allowedArray);
        final String[] blockedArray = {"sm-t503"};
        blockedModels = kotlin.collections.CollectionsKt.arrayListOf(blockedArray);
    }

    /**
     * Any Throwable from stopScan is swallowed, including a NullPointerException from a null
     * scanner, so the cleanup removal still runs; a null cleanup skips removeCallbacks, and
     * handler must be non-null whenever cleanup is not.
     */
    public static void stopScanSafely(BluetoothLeScanner scanner, ScanCallback cb, Handler handler, Runnable cleanup) {
        try {
            scanner.stopScan(cb);
        } catch (Throwable ignore) {
        }
        if (cleanup != null) handler.removeCallbacks(cleanup);
    }
}
