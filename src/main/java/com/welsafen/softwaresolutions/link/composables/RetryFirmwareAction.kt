/*
 * Handles a retry click on the firmware progress bar, choosing the download path or the upload
 * path from the two flags captured at construction, with download checked first. Both paths reach
 * the dialog fragment through onClickListenerInterface and log a retry analytics event when the
 * connected tool and its product can be found. They then restart the work on the fragment's view
 * model. When neither flag is set, the click does nothing.
 */
package com.welsafen.softwaresolutions.link.composables

import app.emoji.KindedFactory
import androidx.appcompat.widget.q2_2
import com.google.common.reflect.g
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.fragments.GenericToolUpdateFirmwareDialogFragment
import com.welsafen.softwaresolutions.link.fragments.ToolFragmentMarker
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.viewmodels.FirmwareUpdateObserver
import schedulers.SchedulerProvider

internal class RetryFirmwareAction(
    private val isDownloadingFirmware: Boolean,
    private val onClickListenerInterface: ToolFragmentMarker,
    private val isUploadingFirmware: Boolean
) : () -> Unit {
    override fun invoke() {
        if (isDownloadingFirmware) {
            // Both casts throw ClassCastException if the listener is not backed by a
            // GenericToolUpdateFirmwareDialogFragment. The toolId!! below throws if no tool id is
            // set, even though the analytics step is otherwise optional.
            val fragment =
                (onClickListenerInterface as g).d as GenericToolUpdateFirmwareDialogFragment
            val viewModel = fragment.viewModel
            val connectedTool =
                viewModel.connectedToolRepository?.findModelById(viewModel.toolId!!)
            // Analytics is skipped without notice when the repository is null, the tool isn't
            // found or no product matches, but the retry below still runs.
            if (connectedTool != null) {
                val product = viewModel.getProduct(connectedTool.productId)
                if (product != null) {
                    val dispatchingHandler = DispatchingHandler(
                        AnalyticsCategoryType.S,
                        "Retry To Download Firmware"
                    )
                    val analyticsEventType = KindedFactory(
                        "Firmware Update",
                        0,
                        product.productColor,
                        "Retry-Click"
                    )
                    // The product's server id and name go into the event, along with its colour
                    // above, so each logged retry carries which product it came from.
                    val analyticsScreenInfo = q2_2(
                        product.serverId.toString(),
                        product.productName,
                        null,
                        null
                    )

                    viewModel.analyticsLogger.logEvent(
                        dispatchingHandler,
                        analyticsEventType,
                        analyticsScreenInfo,
                        true
                    )
                }
            }

            // When urlExpired is set, the retry requests firmware update data again instead of
            // calling startFirmwareDownload.
            if (fragment.viewModel.urlExpired) {
                val viewModel = fragment.viewModel
                // A missing toolId falls back to 0, which skips the request. For example, toolId
                // null becomes 0 and nothing is requested. A null or empty firmwareVersion skips
                // it as well.
                val toolId = viewModel.toolId ?: 0
                val firmwareVersion = viewModel.firmwareVersion
                if (toolId != 0 && !firmwareVersion.isNullOrEmpty()) {
                    // The same observer instance is passed to addDisposable and then to subscribe,
                    // so the object the view model tracks is the one that receives the results.
                    val firmwareUpdateObserver = FirmwareUpdateObserver(
                        viewModel,
                        2
                    )
                    viewModel.addDisposable(
                        firmwareUpdateObserver
                    )
                    // The request is subscribed on the scheduler given to subscribeOn and observed
                    // on SchedulerProvider.mainThread(), so the observer's callbacks arrive on the
                    // main thread.
                    viewModel.updateManager.requestFirmwareUpdates(
                        toolId,
                        firmwareVersion,
                        viewModel.pendingSteps
                    )
                        .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                        .observeOn(SchedulerProvider.mainThread())
                        .subscribe(firmwareUpdateObserver)
                }
            } else {
                fragment.viewModel.startFirmwareDownload()
            }

        } else if (isUploadingFirmware) {
            // The upload path repeats the download path's lookup and logging with its own label,
            // but it has no expiry check and always restarts through startFirmwareUpload.
            val fragment =
                (onClickListenerInterface as g).d as GenericToolUpdateFirmwareDialogFragment
            val viewModel = fragment.viewModel
            val connectedTool =
                viewModel.connectedToolRepository?.findModelById(viewModel.toolId!!)
            if (connectedTool != null) {
                val product = viewModel.getProduct(connectedTool.productId)
                if (product != null) {
                    val dispatchingHandler = DispatchingHandler(
                        AnalyticsCategoryType.S,
                        "Retry To Update Firmware"
                    )
                    val analyticsEventType = KindedFactory(
                        "Firmware Update",
                        0,
                        product.productColor,
                        "Retry-Click"
                    )
                    val analyticsScreenInfo = q2_2(
                        product.serverId.toString(),
                        product.productName,
                        null,
                        null
                    )

                    viewModel.analyticsLogger.logEvent(
                        dispatchingHandler,
                        analyticsEventType,
                        analyticsScreenInfo,
                        true
                    )
                }
            }
            // Runs even when logging was skipped because the tool or product was missing.
            fragment.viewModel.startFirmwareUpload()
        }

    }


}
