/*
 * Runs when a BLE scan times out. It stops the scan, then either emits the found device address
 * and completes, or fails with a TimeoutException that lists foundDevices.
 */
package com.welsafen.softwaresolutions.link.managers

import android.bluetooth.le.BluetoothLeScanner
import android.os.Handler
import io.reactivex.rxjava3.core.ObservableEmitter
import kotlin.jvm.internal.Ref
import java.util.concurrent.TimeoutException

class ScanTimeoutTask(val emitter: ObservableEmitter<String>, val scanner: BleScanManager, val leScanner: BluetoothLeScanner?, val scanCallback: BleScanResultCallback, val handler: Handler?, val timeoutRunnableRef: Ref.ObjectRef<*>, val deviceAddress: String?) : Runnable {
    override fun run() {
        // A disposed emitter means the subscriber is gone, so the scan is not stopped and nothing
        // is emitted.
        if (this.emitter.isDisposed()) {
            return
        }
        var timeOutRunnable = this.timeoutRunnableRef.element as Runnable?
        BleScanManager.stopScanSafely(this.leScanner, this.scanCallback, this.handler, timeOutRunnable)
        // A known address counts as success even though the timer fired, so the stream completes
        // instead of failing.
        if (this.deviceAddress != null) {
            this.emitter.onNext(this.deviceAddress)
            this.emitter.onComplete()
        } else {
            this.emitter.onError(TimeoutException("Couldn't find device advertising among: " + this.scanner.foundDevices))
        }
    }
}
