/*
 * Opens an information dialog for one tool history entry, showing its name as title and its note
 * as body. A "View More Details" analytics event is recorded only when the entry's name equals the
 * localized level 5 resistance string and a product is found for the current tool. That event
 * carries no extra fields. The dialog is built from one inflated view and gets its rounded
 * background before it is shown. Its close button is wired afterwards.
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
import com.welsafen.softwaresolutions.link.fragments.FragmentMarker
import com.welsafen.softwaresolutions.link.fragments.ScreenBinder
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.ToolHistoryItem
import compat.ContextColorHelper
import app.emoji.KindedFactory
import java.sql.SQLException

internal class ToolHistoryMoreInfoAction (
    private val callback: FragmentMarker,
    private val toolHistoryViewModel: ToolHistoryItem,
) : () -> Unit {
    override fun invoke() {
        // The callback must be a ScreenBinder, otherwise this cast throws ClassCastException. The
        // presenter supplies the activity, view model and repository used below.
        val fragment = (callback as ScreenBinder).presenter
        val view = LayoutInflater.from(fragment.activity).inflate(R.layout.layout_more_info, null)

        val builder = h_2(fragment.activity!!)
        builder.b(view)
        builder.B = true
        builder.C = true

        val localizedResources =
            LinkUtils.getLocalizedResources(fragment.requireContext())
        val timeSpentLvl5Res =
            localizedResources.getString(R.string.total_time_spent_at_level_5_resistance)
        // The entry's name is both the dialog title and the key compared with the localized
        // string; for example, an entry with any other name opens the dialog with no event.
        val timeSpentLvl5ResExplanation = toolHistoryViewModel.name

        // Only the high resistance entry is tracked
        if (timeSpentLvl5ResExplanation == timeSpentLvl5Res) {
            val tool = fragment.mViewModel.currentTool
            if (tool != null) {
                // A database failure is printed and becomes null, which skips only the event.
                val product: Product? = try {
                    fragment.mViewModel.toolSessionManager.getProduct(tool.connectedToolModel.productId)
                } catch (e: SQLException) {
                    e.printStackTrace()
                    null
                }
                product?.let { it ->
                    fragment.toolRepository.track(
                        DispatchingHandler(AnalyticsCategoryType.S, "View More Details"),
                        KindedFactory(
                            "PDP",
                            0,
                            it.productColor,
                            "TotalTimeSpentAtHighResistanceInformationalButton-Click"
                        ),
                        q2_2(it.serverId.toString(), it.productName, null, null),
                        true
                    )
                }
            }
        }

        val reminderTitleTxt = view.findViewById<TextView>(R.id.txt_title)
        reminderTitleTxt.text = timeSpentLvl5ResExplanation

        val reminderDescription = view.findViewById<TextView>(R.id.txt_informational)
        reminderDescription.text = toolHistoryViewModel.note

        val dialog = k_2(builder)
        dialog.window!!.setBackgroundDrawable(
            ContextColorHelper.getDrawable(
                fragment.activity!!,
                R.drawable.bg_white_rounded_no_stroke
            )
        )
        dialog.show()

        val backDialog = view.findViewById<View>(R.id.btn_close)
        // The close listener is set after show, on the same inflated view that was passed to the
        // builder.
        backDialog.setOnClickListener(DialogDismissClickListener(dialog, 4))
    }
}
