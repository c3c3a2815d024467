/*
 * Bridges DFU library callbacks into an RxJava emitter of the firmware image being uploaded. Every
 * callback is logged. Progress updates rewrite the image's uploaded size and emit the same image
 * again. The completed, aborted and error callbacks unregister this listener from the manager's
 * app and end the stream. The last reported percentage lives in a shared IntRef, so its starting
 * value comes from whoever creates this callback, and a completed upload records the device
 * address on the scan manager.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.FirmwareImage
import io.reactivex.rxjava3.core.ObservableEmitter
import kotlin.jvm.internal.Ref
import kotlin.math.roundToLong
import logging.BleLogger
import no.nordicsemi.android.dfu.DfuProgressListener
import no.nordicsemi.android.dfu.DfuServiceListenerHelper

internal class DfuProgressCallback(
    private val emitter: ObservableEmitter<FirmwareImage>,
    private val lastReportedPercent: Ref.IntRef,
    private val firmwareImage: FirmwareImage,
    private val updateManager: BleScanManager
) : DfuProgressListener {
    override fun onDeviceConnecting(deviceAddressCb: String) {
        BleLogger.log(
            "NordicDfuFirmwareUpdateManager",
            "onDeviceConnecting: $deviceAddressCb",
            ""
        )
    }

    override fun onDeviceConnected(deviceAddressCb: String) {
        BleLogger.log("NordicDfuFirmwareUpdateManager", "onDeviceConnected: $deviceAddressCb", "")
    }

    override fun onDfuProcessStarting(deviceAddressCb: String) {
        BleLogger.log(
            "NordicDfuFirmwareUpdateManager",
            "onDfuProcessStarting: $deviceAddressCb",
            ""
        )
    }

    override fun onDfuProcessStarted(deviceAddressCb: String) {
        BleLogger.log(
            "NordicDfuFirmwareUpdateManager",
            "onDfuProcessStarted: $deviceAddressCb",
            ""
        )
    }

    override fun onEnablingDfuMode(deviceAddressCb: String) {
        BleLogger.log("NordicDfuFirmwareUpdateManager", "onEnablingDfuMode: $deviceAddressCb", "")
    }

    override fun onProgressChanged(
        deviceAddressCb: String,
        percent: Int,
        speed: Float,
        avgSpeed: Float,
        currentPart: Int,
        partsTotal: Int
    ) {
        BleLogger.log(
            "NordicDfuFirmwareUpdateManager",
            "onProgressChanged: " + deviceAddressCb + " Percent=" + percent + " Speed=" + speed +
                    " AvgSpeed=" + avgSpeed + " Part=" + currentPart + "/" + partsTotal,
            ""
        )
        // Logging happens before this check, so progress is still logged after the subscriber has
        // gone.
        if (emitter.isDisposed) return
        // Repeated or lower percentages are dropped, so each emission reports progress beyond the
        // last one sent.
        if (percent > lastReportedPercent.element) {
            lastReportedPercent.element = percent
            // Scales the file size by the percentage and rounds the result. At 40 percent of a
            // file size of 2000, 0.4 × 2000 gives 800. A null file size counts as 0.
            firmwareImage.setUploadedTotalSize(
                (percent / 100.0f * (firmwareImage.getFirmwareImageFileSize() ?: 0L)).roundToLong())
            emitter.onNext(firmwareImage)
        }
    }

    override fun onFirmwareValidating(deviceAddressCb: String) {
        BleLogger.log(
            "NordicDfuFirmwareUpdateManager",
            "onFirmwareValidating: $deviceAddressCb",
            ""
        )
    }

    override fun onDeviceDisconnecting(deviceAddressCb: String) {
        BleLogger.log(
            "NordicDfuFirmwareUpdateManager",
            "onDeviceDisconnecting: $deviceAddressCb",
            ""
        )
    }

    override fun onDeviceDisconnected(deviceAddressCb: String) {
        BleLogger.log(
            "NordicDfuFirmwareUpdateManager",
            "onDeviceDisconnected: $deviceAddressCb",
            ""
        )
    }

    override fun onDfuCompleted(deviceAddressCb: String) {
        BleLogger.log("NordicDfuFirmwareUpdateManager", "onDfuCompleted: $deviceAddressCb", "")
        // The manager's address and device set are updated even when the subscriber has disposed,
        // because the check below guards only the completion signal.
        updateManager.selectedAddress = deviceAddressCb
        updateManager.foundDevices.add(deviceAddressCb)
        // Unregistering on each terminal callback means this listener receives no more progress
        // events after the stream ends.
        DfuServiceListenerHelper.unregisterProgressListener(updateManager.app, this)
        if (!emitter.isDisposed) {
            emitter.onComplete()
        }
    }

    override fun onDfuAborted(deviceAddressCb: String) {
        BleLogger.log("NordicDfuFirmwareUpdateManager", "onDfuAborted: $deviceAddressCb", "")
        // An abort ends the stream with an error rather than completing it, so subscribers see the
        // upload as failed.
        DfuServiceListenerHelper.unregisterProgressListener(updateManager.app, this)
        if (!emitter.isDisposed) {
            emitter.onError(Throwable("DFU aborted for $deviceAddressCb"))
        }
    }

    override fun onError(deviceAddressCb: String, error: Int, errorType: Int, message: String) {
        BleLogger.log(
            "NordicDfuFirmwareUpdateManager",
            "onError: $deviceAddressCb code=$error type=$errorType msg=$message",
            ""
        )
        DfuServiceListenerHelper.unregisterProgressListener(updateManager.app, this)
        if (!emitter.isDisposed) {
            // The error code, type and message reach the subscriber only through this Throwable's
            // text.
            emitter.onError(Throwable("DFU error for $deviceAddressCb code=$error type=$errorType msg=$message"))
        }
    }
}
