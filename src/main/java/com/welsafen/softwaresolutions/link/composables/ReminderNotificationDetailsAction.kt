/*
 * Shows a "more info" dialog for one reminder notification and, when the selected tool's product
 * can be loaded, records a reminder-details analytics event. The object is itself a no-argument
 * function. On each call it gets the host fragment from the callback and inflates the dialog
 * layout. It maps the notification's localized title to a fixed label for the event, fills the
 * title and description views, then builds, styles and shows the dialog. The close button is wired
 * last. The fragment must be attached to an activity, or the `!!` calls throw.
 */
package com.welsafen.softwaresolutions.link.composables

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.q2_2
import com.afollestad.materialdialogs.h_2
import com.afollestad.materialdialogs.k_2
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.fragments.DialogDismissClickListener
import com.welsafen.softwaresolutions.link.fragments.ViewModelHolder2
import com.welsafen.softwaresolutions.link.fragments.RelatedAppsCallback
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler as AnalyticsCategoryTypeExtraParam
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.ReminderNotification
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import compat.ContextColorHelper
import app.emoji.KindedFactory as TrackingProperty
import java.sql.SQLException

internal class ReminderNotificationDetailsAction(
    val onClickListenerInterface: RelatedAppsCallback,
    val reminderNotification: ReminderNotification
) : () -> Unit {
    override operator fun invoke() {
        // The callback must be a ViewModelHolder2; any other RelatedAppsCallback throws
        // ClassCastException here.
        val fragment = (onClickListenerInterface as ViewModelHolder2).fragment
        val reminderNotification = reminderNotification
        // The layout is inflated with no parent, so it takes no parent layout params; the same
        // view is passed to the builder and later searched for the title, description and close
        // button.
        val dialogLayout = LayoutInflater.from(fragment.activity).inflate(R.layout.layout_more_info, null)

        // `fragment.activity!!` throws NullPointerException if the fragment has no activity at
        // this point.
        val materialAlertDialogBuilder = h_2(fragment.activity!!).apply {
            b(dialogLayout)
            B = true
            C = true
        }

        // The title is compared with strings resolved for the current locale, so matching follows
        // the app language. For example, a title equal to the localized routine_cable_inspection
        // text gives "Inspect Cable". Any title that matches neither string, including an empty
        // one, gives the guide tube label.
        val reminderFor =
            when (reminderNotification.title) {
                LinkUtils.getLocalizedResources(fragment.requireContext())
                    .getString(R.string.routine_cable_inspection) -> {
                    "Inspect Cable"
                }
                LinkUtils.getLocalizedResources(fragment.requireContext()).getString(
                    R.string.grease_autofeed
                ) -> {
                    "Grease AUTOFEED"
                }
                else -> {
                    "Grease Guide Tube & Drum Bearing"
                }
            }

        // With no selected tool, no event is recorded, but the dialog is still shown.
        fragment.mViewModel.selectedTool?.let { selectedTool ->
            val viewModel = fragment.mViewModel
            // A SQLException while loading the product is printed and treated as no product, so
            // only the event is skipped.
            val product: Product? = try {
                viewModel.reminderManager.getProduct(selectedTool.connectedToolModel.productId)
            } catch (e: SQLException) {
                e.printStackTrace()
                null
            }
            if (product != null) {
                fragment.appSettings.track(
                    AnalyticsCategoryTypeExtraParam(
                        AnalyticsCategoryType.REMINDER_DETAILS,
                        "View More Details",
                        14
                    ),
                    TrackingProperty(
                        "PDP",
                        0,
                        product.productColor,
                        "Notification-Click"
                    ),
                    q2_2(
                        product.serverId.toString(),
                        product.productName,
                        null,
                        mutableMapOf(
                            "reminder" to reminderFor
                        ),
                        16
                    ),
                    true
                )
            }
        }

        dialogLayout.findViewById<TextView>(R.id.txt_title).text = reminderNotification.title
        dialogLayout.findViewById<TextView>(R.id.txt_informational).text = reminderNotification.description

        val alertDialog = k_2(materialAlertDialogBuilder)

        // `window!!` assumes the dialog already has a window; the rounded white drawable replaces
        // its default background.
        alertDialog.window!!.setBackgroundDrawable(
            ContextColorHelper.getDrawable(fragment.activity!!, R.drawable.bg_white_rounded_no_stroke)
        )

        alertDialog.show()

        // The close listener is attached after show(), and it receives the dialog it belongs to.
        dialogLayout.findViewById<View>(R.id.btn_close).setOnClickListener(DialogDismissClickListener(alertDialog, 2))
    }
}
