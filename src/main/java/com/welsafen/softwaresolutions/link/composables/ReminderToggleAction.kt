/*
 * Handles a toggle of one reminder switch. It logs a "Toggle Reminder Notification State"
 * analytics event and writes the new enabled state into the tool's last-seen record. It then saves
 * the record and the tool locally, rebuilds the reminder rows, and finally sends a local
 * broadcast. Analytics runs only when a product is found for the tool, while the settings write
 * runs whenever the view model has a tool.
 */
package com.welsafen.softwaresolutions.link.composables

import android.content.Intent
import androidx.appcompat.widget.q2_2
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.fragments.CallbackHolder
import com.welsafen.softwaresolutions.link.fragments.FragmentCallback
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerToolDto
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.ReminderDescriptor
import app.emoji.KindedFactory
import helpers.GenericToolHelper
import java.sql.SQLException
import java.util.LinkedHashMap
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

internal class ReminderToggleAction(
    private val callback: FragmentCallback,
    private val reminderViewModel: ReminderDescriptor,
) : () -> Unit {
    override fun invoke() {
        // Throws ClassCastException if the callback is not a CallbackHolder.
        val fragment = (callback as CallbackHolder).fragment
        val localizedResources =
            LinkUtils.getLocalizedResources(fragment.requireContext())
        val inspectCable = localizedResources.getString(R.string.routine_cable_inspection)
        val greenTube = localizedResources.getString(R.string.grease_autofeed)

        // Analytics label of the reminder, picked from its localized title
        val reminderTitle = when (reminderViewModel.name) {
            inspectCable -> "Inspect Cable"
            greenTube -> "Grease AUTOFEED"
            else -> "Grease Guide Tube & Drum Bearing"
        }

        // value holds the switch's new state as text. It is sent unchanged as the "enable" extra
        // and later parsed with toBoolean, where only "true" (ignoring case) gives true.
        val reminderState = reminderViewModel.value

        val tool = fragment.mViewModel.tool
        if (tool != null) {
            val product: Product? = try {
                fragment.mViewModel.reminderManager.getProduct(tool.connectedToolModel.productId)
            } catch (e: SQLException) {
                e.printStackTrace()
                null
            }
            product?.let { it ->
                val extras: MutableMap<String, String> = LinkedHashMap()

                extras["enable"] = reminderState
                extras["reminder"] = reminderTitle

                fragment.repository.track(
                    DispatchingHandler(AnalyticsCategoryType.P, "Toggle Reminder Notification State"),
                    KindedFactory(
                        "PDP",
                        0,
                        it.productColor,
                        "Toggle-Click"
                    ),
                    q2_2(it.serverId.toString(), it.productName, null, extras),
                    true
                )
            }
        }

        val delegate = fragment.mViewModel
        val genericTool = delegate.tool
        if (genericTool != null) {
            val dto = GenericToolHelper.getLastSeenDto(genericTool)
            // Only drain cleaner records carry reminder settings. For any other record type the
            // state is not written, but the record and tool are still saved below.
            if (dto is LastSeenDrainCleanerToolDto) {
                // Reminders of the tool that match the toggled reminder's type
                val drainReminderDtos = dto.drainCleanerRemindersConfiguration!!
                    .remindersList.filter { reminderDto -> reminderDto.type != null && reminderDto.type == reminderViewModel.type.value }

                // Only the first matching reminder is changed; for example, value "false" sets its
                // enabled flag to false.
                drainReminderDtos[0].enabled = reminderState.toBoolean()
                // The client timestamp is refreshed as ISO-8601 text in UTC, marking when the
                // settings were changed on this device.
                dto.drainCleanerRemindersConfiguration!!.clientTimestamp =
                    DateTime.now().withZone(
                        DateTimeZone.UTC).toString()
            }
            // The record is written back into the tool before the tool is stored locally and the
            // rows are rebuilt.
            GenericToolHelper.saveLastSeenDto(dto, genericTool)
            delegate.toolManager.updateLocalTool(genericTool, false)
            // The rows are built again from the saved settings, so the switch shows its new state.
            delegate.updateRemindersList()
        }

        // The broadcast goes through LocalBroadcastManager, so only receivers registered in this
        // app process for this action get it; it carries no extras.
        val intent = Intent("REMINDERS_SETTINGS_CHANGED")
        val broadcastHelper =
            LocalBroadcastHelper.getInstance(fragment.requireContext())
        broadcastHelper.sendBroadcast(intent)
    }
}
