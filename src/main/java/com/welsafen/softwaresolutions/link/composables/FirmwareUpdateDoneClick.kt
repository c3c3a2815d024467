package com.welsafen.softwaresolutions.link.composables

import androidx.appcompat.widget.q2_2
import androidx.compose.runtime.MutableState
import com.google.common.reflect.g
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.fragments.GenericToolUpdateFirmwareDialogFragment
import com.welsafen.softwaresolutions.link.fragments.ToolFragmentMarker
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.viewmodels.FormState
import app.emoji.KindedFactory

/**
 * Handles click event on Done button in firmware update dialog
 * The done button click handler checks whether viewModel is ready, if yes then does analytical logging and
 * dismisses the dialog, otherwise shows dialog to confirm for dismiss
 * Side effects: mutates [isConfirmationMessageInvoked]
 * @param firmwareUpdateProgressViewModel viewModel used to check readiness state
 * @param onClickListenerInterface listener wrapping the firmware update dialog fragment
 * @param isConfirmationMessageInvoked to decide to show confirmation dialog
 */
internal class FirmwareUpdateDoneClick(
    private val firmwareUpdateProgressViewModel: FormState,
    private val onClickListenerInterface: ToolFragmentMarker,
    private val isConfirmationMessageInvoked: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // When ready, Done logs and closes the dialog; otherwise the click only raises the
        // confirmation flag and leaves the dialog open.
        if (firmwareUpdateProgressViewModel.ready) {
            // Both casts throw ClassCastException unless the listener is a g whose d is the
            // firmware update dialog fragment.
            val dialogFragment =
                (onClickListenerInterface as g).d as GenericToolUpdateFirmwareDialogFragment
            // toolId!! throws if toolId is null. A missing connected tool or product skips only
            // the analytics event, not the dismiss below.
            dialogFragment.viewModel.connectedToolRepository?.findModelById(dialogFragment.viewModel.toolId!!)
                ?.let { connectedToolModel ->
                    dialogFragment.viewModel.getProduct(connectedToolModel.productId)
                        ?.let { productModel ->
                            dialogFragment.viewModel.analyticsLogger.logEvent(
                                DispatchingHandler(
                                    analyticsCategoryType = AnalyticsCategoryType.PRODUCT_ACTION,
                                    analyticsParamValue = "Acknowledge Firmware Update Completed"
                                ),
                                KindedFactory(
                                    "Firmware Update",
                                    0,
                                    productModel.productColor,
                                    "Done-Click"
                                ),
                                q2_2(
                                    productModel.serverId.toString(),
                                    productModel.productName,
                                    null,
                                    null
                                ),
                                true
                            )
                        }
                }
            // Runs whether or not the event was logged.
            dialogFragment.dismiss()
        } else {
            // Setting the flag shows the dismiss confirmation, and
            // FirmwareUpdateDismissConfirmation clears it again.
            isConfirmationMessageInvoked.value = true
        }
    }
}
