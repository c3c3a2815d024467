/*
 * Cancels a BLE scan by calling BleScanManager.stopScanSafely with the scanner, callback, handler
 * and pending timeout runnable.
 */
package com.welsafen.softwaresolutions.link.managers

import android.bluetooth.le.BluetoothLeScanner
import android.os.Handler
import io.reactivex.rxjava3.functions.Cancellable
import kotlin.jvm.internal.Ref

class ScanCancellable(scanManager: BleScanManager, val leScanner: BluetoothLeScanner, val scanCallback: BleScanResultCallback, val handler: Handler, val timeoutRunnableRef: Ref.ObjectRef<*>) : Cancellable {
    override fun cancel() {
        // The ref is read at cancel time, so the latest timeout runnable is used, and it may be
        // null.
        var timeoutRunnable = this.timeoutRunnableRef.element as Runnable?
        BleScanManager.stopScanSafely(this.leScanner, this.scanCallback, this.handler, timeoutRunnable)
    }
}
