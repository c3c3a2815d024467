package com.welsafen.softwaresolutions.link.managers

import android.os.Build
import com.welsafen.softwaresolutions.link.model.FirmwareImage
import com.welsafen.softwaresolutions.link.services.DfuService
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import kotlin.jvm.internal.Ref
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper

/**
 * Uploads one downloaded firmware image (its position in the list and the image) to the tool at
 * [macAddress] with Nordic DFU. The image is re-emitted as its upload progresses, and the stream
 * completes when the tool has taken it; disposing aborts the transfer.
 */
class DfuImageUpload(private val macAddress: String, private val transferManager: BleScanManager) :
    Function<Pair<Int, FirmwareImage>, ObservableSource<FirmwareImage>> {
    override fun apply(indexedImage: Pair<Int, FirmwareImage>): ObservableSource<FirmwareImage> {
        val image = indexedImage.second
        return Observable.create { emitter ->
            val app = transferManager.app
            val listener = DfuProgressCallback(emitter, Ref.IntRef(), image, transferManager)
            DfuServiceListenerHelper.registerProgressListener(app, listener, macAddress)
            if (Build.VERSION.SDK_INT >= 26) {
                DfuServiceInitiator.createDfuNotificationChannel(app)
            }
            val controller = DfuServiceInitiator(macAddress)
                .setZip(image.getLocalFilePath()!!)
                .start(app, DfuService::class.java)
            emitter.setCancellable(DfuServiceCanceller(controller, transferManager, listener))
        }
    }
}
