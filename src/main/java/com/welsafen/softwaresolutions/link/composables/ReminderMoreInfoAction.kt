/*
 * Opens an information dialog for one reminder, showing its name as title and its description as
 * body. If a product is found for the current tool, it first records a "View More Details"
 * analytics event. The event's label comes from comparing the reminder's localized title with two
 * localized string resources, so the label stays the same in every app language. The dialog is
 * built from one inflated view and gets its background before it is shown. Its close button is
 * wired only after that.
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
import com.welsafen.softwaresolutions.link.fragments.CallbackHolder
import com.welsafen.softwaresolutions.link.fragments.DialogDismissClickListener
import com.welsafen.softwaresolutions.link.fragments.FragmentCallback
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.ReminderDescriptor
import compat.ContextColorHelper
import app.emoji.KindedFactory
import java.sql.SQLException
import java.util.LinkedHashMap

internal class ReminderMoreInfoAction(
    private val callback: FragmentCallback,
    private val reminderViewModel: ReminderDescriptor,
) : () -> Unit {

    override fun invoke() {
        // The callback must be a CallbackHolder; any other FragmentCallback makes this cast throw
        // ClassCastException.
        val fragment = (callback as CallbackHolder).fragment
        val view = LayoutInflater.from(fragment.activity).inflate(R.layout.layout_more_info, null)

        val builder = h_2(fragment.activity!!)
        builder.b(view)
        builder.B = true
        builder.C = true

        val localizedResources =
            LinkUtils.getLocalizedResources(fragment.requireContext())
        val inspectCable = localizedResources.getString(R.string.routine_cable_inspection)
        val greenTube = localizedResources.getString(R.string.grease_autofeed)

        // Analytics label of the reminder, picked from its localized title
        val reminderTitle = when (reminderViewModel.name) {
            // For example, a name equal to the localized cable inspection string gives "Inspect
            // Cable"; any title matching neither string falls through to the guide tube label.
            inspectCable -> "Inspect Cable"
            greenTube -> "Grease AUTOFEED"
            else -> "Grease Guide Tube & Drum Bearing"
        }

        val tool = fragment.mViewModel.tool
        if (tool != null) {
            // A database failure while loading the product is printed and turned into null. That
            // only skips the analytics event; the dialog still opens.
            val product: Product? = try {
                fragment.mViewModel.reminderManager.getProduct(tool.connectedToolModel.productId)
            } catch (e: SQLException) {
                e.printStackTrace()
                null
            }
            product?.let { it ->
                val extras: MutableMap<String, String> = LinkedHashMap()

                extras["reminder"] = reminderTitle

                fragment.repository.track(
                    DispatchingHandler(AnalyticsCategoryType.S, "View More Details"),
                    KindedFactory(
                        "PDP",
                        0,
                        it.productColor,
                        "ReminderInformationalButton-Click"
                    ),
                    q2_2(it.serverId.toString(), it.productName, null, extras),
                    true
                )
            }
        }

        val reminderTitleTxt = view.findViewById<TextView>(R.id.txt_title)
        reminderTitleTxt.text = reminderViewModel.name

        val reminderDescription = view.findViewById<TextView>(R.id.txt_informational)
        reminderDescription.text = reminderViewModel.description

        val dialog = k_2(builder)
        // The window background is replaced before show, so the dialog first appears with the
        // rounded white drawable.
        dialog.window!!.setBackgroundDrawable(
            ContextColorHelper.getDrawable(
                fragment.activity!!,
                R.drawable.bg_white_rounded_no_stroke
            )
        )
        dialog.show()

        val backDialog = view.findViewById<View>(R.id.btn_close)
        backDialog.setOnClickListener(DialogDismissClickListener(dialog, 3))
    }
}
