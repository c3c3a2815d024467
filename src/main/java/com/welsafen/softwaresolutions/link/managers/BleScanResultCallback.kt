/*
 * Turns a BLE scan into a stream of one address. The first result that carries a device address
 * stops the scan, emits that address and completes. A scan failure stops the scan and ends the
 * stream with an error. Both paths do nothing once the subscriber has disposed.
 */
package com.welsafen.softwaresolutions.link.managers

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.os.Handler
import io.reactivex.rxjava3.core.ObservableEmitter
import kotlin.jvm.internal.Ref
import logging.BleLogger

/**
 * The timeout task is read through its reference each time a callback fires, so the creator may
 * assign it after this callback is built.
 */
class BleScanResultCallback(
    private val emitter: ObservableEmitter<String>,
    updateManager: BleScanManager,
    private val bleScanner: BluetoothLeScanner,
    private val mainHandler: Handler,
    private val scanTimeoutTask: Ref.ObjectRef<Runnable?>
) : ScanCallback() {
    override fun onScanResult(callbackType: Int, result: ScanResult) {
        val address = result.device?.address ?: return
        if (!emitter.isDisposed) {
            BleLogger.log("NordicDfuFirmwareUpdateManager", "Resolved by scan: $address", "")
            BleScanManager.stopScanSafely(bleScanner, this, mainHandler, scanTimeoutTask.element)
            emitter.onNext(address)
            emitter.onComplete()
        }
    }

    override fun onScanFailed(errorCode: Int) {
        if (emitter.isDisposed) return
        BleScanManager.stopScanSafely(bleScanner, this, mainHandler, scanTimeoutTask.element)
        emitter.onError(Throwable("BLE scan failed: $errorCode"))
    }
}
