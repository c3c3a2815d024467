/*
 * Handles dismissal of one reminder notification. It first records a dismiss analytics event when
 * the selected tool's product can be loaded. For drain cleaner tools, it then marks the first
 * stored reminder of the notification's type as dismissed at the tool's current total motor
 * runtime. It also stamps the reminders configuration with a UTC time and removes the matching
 * notification from the view model's state. Last, it writes the last-seen DTO back to the tool,
 * stores the tool locally and refreshes the UI from the updated state. The DTO must be changed
 * before it is saved, and the state must be replaced before updateUI reads it.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.appcompat.widget.q2_2
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.fragments.ViewModelHolder2
import com.welsafen.softwaresolutions.link.fragments.RelatedAppsCallback
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler as AnalyticsCategoryTypeExtraParam
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.ReminderNotification
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerReminderDto
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerToolDto
import com.welsafen.softwaresolutions.link.model.genericTool.ReminderType
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.R
import helpers.GenericToolHelper
import app.emoji.KindedFactory as TrackingProperty
import java.sql.SQLException
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

internal class ReminderNotificationDismissAction(
    val onClickListenerInterface: RelatedAppsCallback,
    val reminderNotification: ReminderNotification
) : () -> Unit {
    override fun invoke() {
        val fragment = (onClickListenerInterface as ViewModelHolder2).fragment
        val reminderNotificationDTO = reminderNotification

        // The mapping matches the one in the details action. The label is used only as the
        // "reminder" property of the event.
        val reminderFor =
            when (reminderNotificationDTO.title) {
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

        // A SQLException while loading the product only skips the event. Dismissal below still
        // runs, because the second block reads selectedTool again.
        fragment.mViewModel.selectedTool?.let { selectedTool ->
            val viewModel = fragment.mViewModel
            val product: Product? = try {
                viewModel.reminderManager.getProduct(selectedTool.connectedToolModel.productId)
            } catch (e: SQLException) {
                e.printStackTrace()
                null
            }
            if (product != null) {
                fragment.appSettings.track(
                    AnalyticsCategoryTypeExtraParam(
                        AnalyticsCategoryType.REMINDER_DISMISS,
                        "Dismiss Notification",
                        14
                    ),
                    TrackingProperty(
                        "PDP",
                        0,
                        product.productColor,
                        "Dismiss-Click"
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

        fragment.mViewModel.selectedTool?.let { selectedTool ->
            // Drain cleaners record the motor runtime at which the reminder was dismissed
            val genericToolLastSeenDto = GenericToolHelper.getLastSeenDto(selectedTool)

            // For any other DTO type, no reminder or notification is changed, but the DTO is still
            // saved and the tool stored below.
            if (genericToolLastSeenDto is LastSeenDrainCleanerToolDto) {
                // `!!` throws NullPointerException if the drain cleaner DTO has no reminders
                // configuration.
                val reminders =
                    genericToolLastSeenDto.drainCleanerRemindersConfiguration!!.remindersList
                var remindersOfSelectedType = mutableListOf<LastSeenDrainCleanerReminderDto>()

                // Reminders with a null type are skipped. The rest are kept, in list order, when
                // their type equals the notification type's value. Each match builds a new list
                // through `plus`.
                reminders.forEach { rem ->
                    if (rem.type != null) {
                        if (rem.type == reminderNotificationDTO.type.value) {
                            remindersOfSelectedType =
                                remindersOfSelectedType.plus(rem).toMutableList()
                        }
                    }
                }

                // At least one reminder of the notification's type must exist, or indexing `[0]`
                // throws. Only that first match is updated, and a null motor runtime is stored as
                // null.
                remindersOfSelectedType[0].dismissedAtMotorRuntimeSeconds =
                    genericToolLastSeenDto.totalMotorRuntime ?: null
                // Joda's DateTime.toString gives ISO 8601 text, here in UTC.
                genericToolLastSeenDto.drainCleanerRemindersConfiguration!!.clientTimestamp =
                    DateTime.now().withZone(DateTimeZone.UTC).toString()

                // The state list is copied, edited and then assigned as a new value, so observers
                // of notificationsState see a change instead of a mutated list.
                var currentNotifications =
                    fragment.mViewModel.notificationsState.value.toMutableList()
                // For each notification, this finds the first ReminderType whose value equals the
                // updated reminder's type. It keeps the notifications whose type is that enum
                // constant.
                val matchedNotificationTypes =
                    fragment.mViewModel.notificationsState.value.filter { fil ->
                        var matchedType: ReminderType? = null
                        ReminderType.values().forEach { type ->
                            if (matchedType == null && type.value == remindersOfSelectedType[0].type) {
                                matchedType = type
                            }
                        }

                        fil.type == matchedType
                    }

                // Only the first notification of that type is removed. At least one must match, or
                // `[0]` throws.
                currentNotifications.remove(matchedNotificationTypes[0])
                fragment.mViewModel.notificationsState.value =
                    currentNotifications.toList()
            }

            // This runs for every tool type, after any drain cleaner changes, so the edited DTO is
            // what gets saved.
            GenericToolHelper.saveLastSeenDto(genericToolLastSeenDto, selectedTool)
            fragment.mViewModel.toolStorage.updateLocalTool(selectedTool, false)
            fragment.mViewModel.updateUI(
                fragment.mViewModel.notificationsState.value.toList()
            )
        }
    }
}
