package com.welsafen.softwaresolutions.link.composables

import androidx.appcompat.widget.q2_2
import com.google.common.reflect.g
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.fragments.GenericToolUpdateFirmwareDialogFragment
import com.welsafen.softwaresolutions.link.fragments.ToolFragmentMarker
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import app.emoji.KindedFactory

/**
 * Handles click event on Cancel button in firmware update dialog
 * The cancel button click handler disposes the view model's running subscriptions, does analytical logging and
 * dismiss the dialog box
 * Side effects: disposes and clears the view model's disposables
 * Parameters:
 * @param onClickListenerInterface listener wrapping the firmware update dialog fragment
 */
internal class FirmwareUpdateCancelClick(
    private val onClickListenerInterface: ToolFragmentMarker
) : () -> Unit {
    override fun invoke() {
        // Throws ClassCastException unless the listener is a g whose d is the firmware update
        // dialog fragment.
        val dialogFragment = (onClickListenerInterface as g).d as GenericToolUpdateFirmwareDialogFragment
        // Subscriptions are stopped before logging and dismissal; ?. skips this block when
        // disposables is already null.
        dialogFragment.viewModel.disposables?.apply {
            dispose()
            clear()
        }
        // Nulling the field means a repeated cancel finds nothing left to dispose.
        dialogFragment.viewModel.disposables = null
        // toolId!! throws if toolId is null; a missing tool or product skips only the analytics
        // event.
        dialogFragment.viewModel.connectedToolRepository?.findModelById(dialogFragment.viewModel.toolId!!)
            ?.let { connectedToolModel ->
                dialogFragment.viewModel.getProduct(connectedToolModel.productId)
                    ?.let { productModel ->
                        dialogFragment.viewModel.analyticsLogger.logEvent(
                            DispatchingHandler(
                                analyticsCategoryType = AnalyticsCategoryType.SYSTEM_ACTION,
                                analyticsParamValue = "Cancel Firmware Update"
                            ),
                            KindedFactory(
                                "Firmware Update",
                                0,
                                productModel.productColor,
                                "Cancel-Click"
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
        // Dismisses even when no event was logged.
        dialogFragment.dismiss()
    }
}
