/*
 * Shows the tools in range in a QR code pop-up and handles the user's choice of one. The handler
 * logs an analytics event, closes the pop-up, stores the tool's serial number and looks up a
 * product for the view model's mode. If no product is found, it shows a one-button "not supported"
 * dialog. Otherwise it builds an intent for the fragment's edit-tool activity, gets a
 * ToolRegistration view model from that intent, shows the loading dialog and starts registration
 * with callbacks bound to the fragment.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.widget.q2_2
import androidx.compose.runtime.Composable
import app.emoji.KindedFactory
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.RegistrationComposable
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.model.BLETool
import app.input.ToolUtils.Companion.viewModelFromIntent as ViewModelFromIntent
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationContract as ToolRegistration
import java.sql.SQLException

internal class QrCodeLoadingDialogContent(
    private val fragment: QrCodeLoadingDialogFragment
) {
    @Composable
    operator fun invoke() {
        run {
            RegistrationComposable(
                fragment.viewModel.connectedToolsFlow, { bleTool: BLETool ->
                    fragment.viewModel.product?.let {
                        // The count comes from the list the flow holds when the user taps, turned
                        // into text for the analytics map; the value must be a List or this cast
                        // throws.
                        val toolCount = (fragment.viewModel.connectedToolsFlow.value as List<*>).size.toString()
                        val country = LinkUtils.localeCode
                        val customAttrs = mutableMapOf<String, String>()
                        customAttrs["InRangeToolsCount"] = toolCount
                        // The event is sent only when the view model has a product, and it carries
                        // that product's server id, name and colour along with the locale code.
                        fragment.getAnalyticsLogger().logEvent(
                            DispatchingHandler(
                                AnalyticsCategoryType.P,
                                "Register Product From QR Code"
                            ),
                            KindedFactory("QR Code Pop-Up", 0, it.productColor, "Register-Click"),
                            q2_2(
                                it.serverId.toString(),
                                it.productName,
                                country,
                                customAttrs
                            ),
                            false
                        )
                    }
                    // The pop-up closes before the lookup, so it is gone whatever happens below.
                    fragment.dismiss()
                    // The serial number is stored even when the lookup later finds no product or
                    // throws.
                    fragment.viewModel.productCode = bleTool.serialNumber
                    try {
                        // Check if product is supported.
                        val product = fragment.viewModel.productRepo.getProduct(fragment.viewModel.mode)
                        // A second lookup for the same mode feeds trackRegistrationNotFound, which
                        // runs only when a product is found and the fragment has a QR code UUID.
                        fragment.viewModel.productRepo.getProduct(fragment.viewModel.mode)?.let { foundProduct ->
                            fragment.qrCodeUuid?.let { uuid ->
                                fragment.trackRegistrationNotFound(foundProduct, uuid)
                            }
                        }
                        if (product == null) {
                            val context = fragment.mContext
                            var title: String =
                                LinkUtils.getLocalizedResources(fragment.mContext)
                                    .getString(R.string.product_is_not_supported)
                            DialogHelper.createOneButtonDialog(
                                context,
                                null as String?,
                                title,
                                LinkUtils.getLocalizedResources(fragment.mContext)
                                    .getString(R.string.ok),
                                null
                            )
                                .show()
                            // This return leaves only the selection handler, so no intent is built
                            // and the loading dialog is not shown.
                            return@RegistrationComposable
                        }

                        val startIntent: Intent =
                            Intent(
                                fragment.mContext,
                                fragment.mEditToolActivity_
                            )
                        // The chosen tool and the view model's label go in as extras, and the
                        // registration view model is taken from this intent.
                        startIntent.putExtra("extraObject" as String?, bleTool)
                        startIntent.putExtra("EXTRA_SATELLITE_APP_NAME" as String?, fragment.viewModel.label)
                        val backgroundViewModel: ToolRegistration? =
                            ViewModelFromIntent(startIntent)
                        // With no view model the handler stops without a message, before the
                        // loading dialog appears.
                        if (backgroundViewModel == null) {
                            return@RegistrationComposable
                        }
                        // The check keeps a loading dialog that is already visible from being
                        // shown a second time.
                        if (!fragment.mLoadingDialog
                                .isShowing
                        ) {
                            fragment.mLoadingDialog.show()
                        }
                        backgroundViewModel.registerTool(
                            RegistrationCallbacks(
                                fragment
                            )
                        )
                    } catch (e: SQLException) {
                        // A SQLException from the lookup or registration closes the loading dialog
                        // and is printed, and the user sees no message.
                        if (fragment.mLoadingDialog.isShowing) {
                            fragment.mLoadingDialog.dismiss()
                        }
                        e.printStackTrace()
                    }
                }
            )
        }
    }
}
