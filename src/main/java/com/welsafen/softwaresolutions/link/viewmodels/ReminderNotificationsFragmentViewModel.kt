/*
 * Tracks which maintenance reminders are due for the selected drain cleaner tool and publishes
 * them through a StateFlow. updateMotorRuntime, or setValue, writes the new runtime into the
 * tool's last-seen DTO. It then calls addReminderIfDue once for each reminder type the tool model
 * uses, saves the DTO and the tool, and pushes the list to the UI. addReminderIfDue compares the
 * runtime since the last dismissal with the reminder's interval. It adds a notification when the
 * reminder is due and removes it when the reminder is disabled. selectedTool must be set first, or
 * updates are ignored.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.managers.ProductRepository as ConnectivityMonitor
import com.welsafen.softwaresolutions.link.managers.LastSeenUpdater
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager
import com.welsafen.softwaresolutions.link.managers.ToolDataReader
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.ReminderNotification
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerToolDto
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType
import com.welsafen.softwaresolutions.link.model.genericTool.ReminderType
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import helpers.GenericToolHelper

class ReminderNotificationsFragmentViewModel(
    val app: ToolboxApplication,
    val mBleDrainCleanerToolCommunicationManager: ToolDataReader,
    val toolStorage: RegisteredToolManager,
    val reminderManager: ConnectivityMonitor,
    val settingsManager: LastSeenUpdater
) : ViewModel() {

    /**
     * While this is null, updateMotorRuntime returns without saving anything.
     */
    var selectedTool: RegisteredBLEGenericTool? = null
    var reminderAdapter : MotorRuntimeObserver? = null
    /**
     * Holds at most one notification per ReminderType, because addReminderIfDue checks for the
     * type before adding.
     */
    val notificationsState = MutableStateFlow<List<ReminderNotification>>(ArrayList())

    fun clearState() {
        // The reset runs in viewModelScope, so it does not happen once the ViewModel has been
        // cleared.
        viewModelScope.launch {
            notificationsState.value = ArrayList()
        }
    }

    /**
     * Does nothing when drainCleanerRemindersConfiguration or its remindersList is null. An
     * enabled reminder adds a notification once it is due. A disabled reminder removes
     * its notification.
     */
    fun addReminderIfDue(dto: LastSeenDrainCleanerToolDto, reminderType: ReminderType,
                         intervalInSeconds: Long, title: String, description: String
    ) {
        // Without a configured reminder of this type, an existing notification of the type is left
        // in place.
        if (dto.drainCleanerRemindersConfiguration?.remindersList?.isEmpty() == false &&
            dto.drainCleanerRemindersConfiguration?.remindersList?.any { it.type == reminderType.value } == true
        ) {
            // Only the first reminder of the matching type is used.
            val reminderDto = dto.drainCleanerRemindersConfiguration?.remindersList!!
                .filter { it.type == reminderType.value }[0]
            // A missing runtime counts as 0, so any positive interval is not yet due.
            val motorRuntime = dto.totalMotorRuntime ?: 0L
            if (reminderDto.enabled != null && reminderDto.enabled == true) {
                // The 0 default is written into the DTO and persisted when updateMotorRuntime
                // saves it.
                if (reminderDto.dismissedAtMotorRuntimeSeconds == null) {
                    reminderDto.dismissedAtMotorRuntimeSeconds = 0L
                }
                val dismissOffset = reminderDto.dismissedAtMotorRuntimeSeconds!!
                // Example with a 10-hour interval (36000 s) and a dismissal at 10000: runtime
                // 40000 gives 30000 < 36000, so it is not due. Runtime 46000 gives 36000, so it is
                // due.
                if (motorRuntime - dismissOffset < intervalInSeconds) {
                    return
                }
                if (notificationsState.value.any { it.type == reminderType }) {
                    return
                }
                val list = mutableListOf<ReminderNotification>()
                list.addAll(notificationsState.value)
                list.add(ReminderNotification(reminderType, title, description))
                // A new list is assigned instead of changing the current one, so the StateFlow
                // sees a different value.
                notificationsState.value = list.toList()
                return
            }

            // Reached when enabled is null or false. Only an existing notification of the type is
            // removed.
            if (! notificationsState.value.any { it.type == reminderType }) {
                return
            }
            val list = mutableListOf<ReminderNotification>()
            list.addAll(notificationsState.value)
            val notification = notificationsState.value.filter { it.type == reminderType }[0]
            list.remove(notification)
            notificationsState.value = list.toList()
        }
    }

    fun updateMotorRuntime(motorRuntime: UInt?) {
        // Returning here means nothing is saved and the UI is not refreshed.
        val tool = selectedTool ?: return;
        val dto = GenericToolHelper.getLastSeenDto(tool)
        // Tools whose DTO is not a drain cleaner DTO skip the reminders but are still saved and
        // refreshed below.
        if (dto is LastSeenDrainCleanerToolDto) {
            // A null runtime keeps the stored total, but the reminders are still evaluated against
            // it.
            motorRuntime?.let {
                dto.totalMotorRuntime = it.toLong()
            }
            // Flex shaft models get only the 10-hour cable check. Other models get the cable
            // inspection at 5 hours (18000 s) and both grease reminders at 20 hours (72000 s).
            if (GenericToolType.isFlexShaftDrainCleanerTool(tool.connectedToolModel)) {
                addReminderIfDue(
                    dto,
                    ReminderType.INSPECT_CABLE_AND_COUPLING_SET_UP,
                    (10 * 3600).toLong(),
                    LinkUtils.getLocalizedResources(app).getString(R.string.inspect_cable_and_coupling_set_up),
                    LinkUtils.getLocalizedResources(app).getString(R.string.tighten_coupling_if_needed_and_check_exposed_cable_length_reminder_timer_set_for_every_10_hours_of_total_motor_runtime)
                )
            } else {
                addReminderIfDue(
                    dto,
                    ReminderType.CABLE_INSPECT,
                    (5 * 3600).toLong(),
                    LinkUtils.getLocalizedResources(app).getString(R.string.routine_cable_inspection),
                    LinkUtils.getLocalizedResources(app).getString(R.string.the_cable_should_be_inspected_before_each_use_of_the_drain_cleaning_machine_for_specific_instructions_refer_to_your_operator_s_manual_in_addition_it_is_good_practice_to_inspect_your_cable_at_regular_intervals_when_the_machine_is_not_in_use_this_routine_maintenance_can_be_done_as_follows_clean_any_debris_from_the_cable_inspect_cables_for_wear_and_damage_inspect_for_1_obvious_flat_spots_worn_into_the_outside_of_the_cable_2_multiple_or_excessively_large_kinks_3_space_between_cable_coils_that_the_cable_has_been_deformed_by_stretching_kinking_or_running_in_reverse_rev_4_excessive_corrosion_from_storing_wet_or_exposure_to_drain_chemicals_all_these_forms_of_wear_and_damage_can_weaken_the_cable_and_make_cable_twisting_kinking_or_breaking_more_likely_during_use_replace_worn_and_damaged_cable_before_using_drain_cleaning_machine)
                )
                addReminderIfDue(
                    dto,
                    ReminderType.GREASE_AUTOFEED,
                    (20 * 3600).toLong(),
                    LinkUtils.getLocalizedResources(app).getString(R.string.grease_autofeed),
                    LinkUtils.getLocalizedResources(app).getString(R.string.lubricate_autofeed_unit_with_general_purpose_grease_at_grease_fitting)
                )
                addReminderIfDue(
                    dto,
                    ReminderType.GREASE_GUIDE_TUBE_AND_DRUM_BEARING,
                    (20 * 3600).toLong(),
                    LinkUtils.getLocalizedResources(app).getString(R.string.grease_guide_tube_drum_bearings),
                    LinkUtils.getLocalizedResources(app).getString(R.string.lubricate_guide_tube_drum_bearings_with_general_purpose_grease_at_grease_fitting)
                )
            }
        }
        // Persists the runtime and any dismissal defaults set by addReminderIfDue.
        GenericToolHelper.saveLastSeenDto(dto, tool)
        toolStorage.updateLocalTool(tool, false)
        val notifications = notificationsState.value.toList()
        updateUI(notifications)
    }

    /**
     * The motor runtime as the sync listeners set it (null keeps the stored one): the reminders
     * are checked again and saved, as updateMotorRuntime does.
     */
    fun setValue(motorRuntime: Long?) = updateMotorRuntime(motorRuntime?.toUInt())

    /**
     * Emits inside viewModelScope, so nothing is published after the ViewModel is cleared.
     */
    fun updateUI(notifications: List<ReminderNotification>) {
        viewModelScope.launch {
            notificationsState.emit(notifications)
        }
    }
}
