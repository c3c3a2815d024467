/*
 * Receives the results of the firmware update streams and forwards them to
 * FirmwareUpdateViewModel, with behaviour chosen by the stage fixed at construction. The lookup
 * stage stores the FirmwareUpdate and starts the download. When the download completes, the upload
 * starts, so the stages run as a chain. Download and upload results are logged to analytics only
 * when the view model's toolId resolves to a connected tool whose product can be found.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import app.emoji.KindedFactory
import androidx.appcompat.widget.q2_2
import androidx.lifecycle.viewModelScope
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.model.FirmwareUpdate
import com.welsafen.softwaresolutions.link.validators.Exceptions.DownloadUrlExpiredException
import io.reactivex.rxjava3.observers.DisposableObserver
import kotlinx.coroutines.launch

/**
 * Stage 0 observes the firmware file download, stage 1 the Nordic DFU upload,
 * any other stage the lookup of the firmware update.
 */
class FirmwareUpdateObserver
    (private val viewModel: FirmwareUpdateViewModel, private val stage: Int) : DisposableObserver<Any>() {
    private fun release() {
    }

    override fun onNext(data: Any) {
        when (stage) {
            0 -> {
                // Progress may arrive as any Number type; anything else throws ClassCastException.
                val p = (data as Number).toFloat()
                viewModel.updateDownloadFirmwareImagesProgress(p)
            }

            1 -> viewModel.updateUploadNordicDfuImagesProgress((data as Number).toFloat())

            else -> {
                // firmwareUpdate is lateinit, so it must be assigned before startFirmwareDownload
                // reads it.
                viewModel.firmwareUpdate = data as FirmwareUpdate
                viewModel.startFirmwareDownload()
            }
        }
    }

    override fun onError(e: Throwable) {
        when (stage) {
            0 -> {
                // toolId!! throws if the view model was never given a tool id.
                val connectedToolId = viewModel.toolId!!
                var connectedTool = viewModel.connectedToolRepository!!.findModelById(connectedToolId)
                // getProduct returns null when the product lookup fails, and then no event is
                // logged.
                if (connectedTool != null) {
                    val product = viewModel.getProduct(connectedTool.productId)
                    if (product != null) {
                        viewModel.analyticsLogger.logEvent(
                            DispatchingHandler(
                                AnalyticsCategoryType.I,
                                "Firmware Files Download Error",
                                14
                            ),
                            KindedFactory("Firmware Update", 0, product.productColor, "DownloadFirmwareFiles-Error"),
                            q2_2(
                                product.serverId.toString(),
                                product.productName,
                                null,
                                null,
                                16
                            ),
                            false
                        )
                    }
                }
                // The flag is only ever set here; nothing in this class clears it again.
                if (e is DownloadUrlExpiredException) {
                    viewModel.urlExpired = true
                }
                viewModel.showDownloadFirmwareImagesError()
                println("Error: $e")
            }

            1 -> {
                // For the upload the error is shown before the analytics lookup, so the error
                // still appears even if toolId!! then throws.
                viewModel.showUploadNordicDfuImagesError()
                val connectedToolId = viewModel.toolId!!
                val connectedTool = viewModel.connectedToolRepository!!.findModelById(connectedToolId)
                if (connectedTool != null) {
                    val product = viewModel.getProduct(connectedTool.productId)
                    if (product != null) {
                        viewModel.analyticsLogger.logEvent(
                            DispatchingHandler(
                                AnalyticsCategoryType.I,
                                "Firmware Update Error",
                                14
                            ),
                            KindedFactory("Firmware Update", 0, product.productColor, "FirmwareUpdate-Error"),
                            q2_2(
                                product.serverId.toString(),
                                product.productName,
                                null,
                                null,
                                16
                            ),
                            false
                        )
                    }
                }
                println("Error: $e")
            }

            else -> e.printStackTrace()
        }
    }

    // A lookup stage that completes does nothing here, because the when has no else branch.
    override fun onComplete() {
        when (stage) {
            0 -> {
                val connectedToolId = viewModel.toolId!!
                var connectedTool = viewModel.connectedToolRepository!!.findModelById(connectedToolId)
                if (connectedTool != null) {
                    val product = viewModel.getProduct(connectedTool.productId)
                    if (product != null) {
                        viewModel.analyticsLogger.logEvent(
                            DispatchingHandler(
                                AnalyticsCategoryType.I,
                                "Firmware Files Download Completed",
                                14
                            ),
                            KindedFactory(
                                "Firmware Update", 0, product.productColor, "DownloadFirmwareFiles-Completed"
                            ),
                            q2_2(
                                product.serverId.toString(),
                                product.productName,
                                null,
                                null,
                                16
                            ),
                            false
                        )
                    }
                }
                // Starts the upload after logging; startFirmwareUpload does nothing while
                // firmwareUrl is null.
                viewModel.startFirmwareUpload()
                println("Completed!")
            }

            1 -> {
                // Completion is shown before the analytics lookup, for the same reason as the
                // upload error.
                viewModel.completeUploadNordicDfuImages()
                val connectedToolId = viewModel.toolId!!
                val connectedTool = viewModel.connectedToolRepository!!.findModelById(connectedToolId)
                if (connectedTool != null) {
                    val product = viewModel.getProduct(connectedTool.productId)
                    if (product != null) {
                        viewModel.analyticsLogger.logEvent(
                            DispatchingHandler(
                                AnalyticsCategoryType.I,
                                "Firmware Update Completed",
                                14
                            ),
                            KindedFactory("Firmware Update", 0, product.productColor, "FirmwareUpdate-Completed"),
                            q2_2(
                                product.serverId.toString(),
                                product.productName,
                                null,
                                null,
                                16
                            ),
                            false
                        )
                    }
                }
                println("Completed!")
            }
        }
    }
}
