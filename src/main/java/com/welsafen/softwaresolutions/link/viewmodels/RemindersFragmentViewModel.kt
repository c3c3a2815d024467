/*
 * Builds the list of maintenance reminders for the selected drain cleaner tool and publishes it
 * through a state flow. updateRemindersList reads the tool's last-seen DTO and uses the companion
 * helper to insert a disabled entry for each reminder type the model needs. It then turns each
 * entry into a ReminderDescriptor with a localized title and description. Flex-shaft models get
 * one reminder and other drain cleaners get three. Depending on a flag, the DTO is saved back and
 * the local tool is updated, and a reload is then launched on viewModelScope.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.managers.ProductRepository as ConnectivityMonitor
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.dto.DrainCleanerRemindersConfiguration
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerReminderDto
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerToolDto
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType
import com.welsafen.softwaresolutions.link.model.genericTool.ReminderType
import com.welsafen.softwaresolutions.link.utils.localizedResources
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import helpers.GenericToolHelper
import com.welsafen.softwaresolutions.link.viewmodels.updateRemindersList as reloadReminders
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class RemindersFragmentViewModel(
    private val app: ToolboxApplication,
    val toolManager: RegisteredToolManager,
    val reminderManager: ConnectivityMonitor
) : ViewModel() {

    /**
     * Read by updateRemindersList; while this is null, that method skips all DTO work and
     * publishes an empty list.
     */
    var tool: RegisteredBLEGenericTool? = null

    /**
     * Each updateRemindersList call replaces the whole list rather than merging into it.
     */
    val remindersFlow = MutableStateFlow<List<ReminderDescriptor>>(arrayListOf())

    companion object {

        // Returns true when a reminder of this type already exists; otherwise adds a disabled one and returns false
        fun addReminderIfMissing(dto: LastSeenDrainCleanerToolDto, type: ReminderType): Boolean {
            var didAddReminder = false
            // The configuration is created on demand so the !! dereferences below never see null;
            // the caller's DTO is changed in place.
            if (dto.drainCleanerRemindersConfiguration == null) {
                dto.drainCleanerRemindersConfiguration =
                    DrainCleanerRemindersConfiguration()
            }
            // A type counts as present if any entry's type equals type.value, so at most one entry
            // is added per call and existing duplicates are left alone.
            if (!dto.drainCleanerRemindersConfiguration!!.remindersList.any { it.type ==  type.value }) {
                val dCReminder = LastSeenDrainCleanerReminderDto()
                dCReminder.setType(type.value);
                dCReminder.setEnabled(false);
                dCReminder.setDismissedAtMotorRuntimeSeconds(null);
                dto.drainCleanerRemindersConfiguration!!.remindersList.add(dCReminder)
                // The timestamp is refreshed only when an entry was actually added, and it is
                // stored as an ISO-8601 UTC string.
                dto.drainCleanerRemindersConfiguration!!.clientTimestamp =
                    DateTime.now().withZone(DateTimeZone.UTC).toString()
                didAddReminder = false
            } else {
                didAddReminder = true
            }
            return didAddReminder
        }
    }



    /**
     * Rebuilds remindersFlow from the tool's last-seen DTO, and a DTO that is not a
     * LastSeenDrainCleanerToolDto yields no rows. Rows come in a fixed order: one row for
     * flex-shaft models, otherwise cable inspect, then grease autofeed, then guide tube and drum
     * bearing.
     */
    fun updateRemindersList() {


        val reminders = mutableListOf<ReminderDescriptor>()
        val temp = mutableListOf<ReminderDescriptor>()

        tool?.let {

            val ls = GenericToolHelper.getLastSeenDto(it)
            var didAddReminders = false
            if (ls is LastSeenDrainCleanerToolDto) {
                if (GenericToolType.isFlexShaftDrainCleanerTool(it.connectedToolModel)) {
                    val type = ReminderType.INSPECT_CABLE_AND_COUPLING_SET_UP
                    if (addReminderIfMissing(ls, type)) {
                        didAddReminders = true
                    }
                    var title = app.localizedResources.getString(R.string.inspect_cable_and_coupling_set_up)
                    // Indexing [0] relies on addReminderIfMissing having just guaranteed an entry
                    // of this type. The first match wins, and its enabled value is passed on as a
                    // string through toString.
                    var isEnabled = ls.drainCleanerRemindersConfiguration?.remindersList!!.filter { dcRem -> dcRem.type == ReminderType.INSPECT_CABLE_AND_COUPLING_SET_UP.value }[0].enabled.toString()
                    var description = app.localizedResources.getString(
                        R.string.tighten_coupling_if_needed_and_check_exposed_cable_length_reminder_timer_set_for_every_10_hours_of_total_motor_runtime
                    )
                    reminders.add(ReminderDescriptor(type, title, isEnabled, description))

                } else {
                    var type = ReminderType.CABLE_INSPECT
                    if (addReminderIfMissing(ls, type)) {
                        didAddReminders = true
                    }
                    type = ReminderType.GREASE_AUTOFEED
                    // The flag stays true only while every type checked so far already existed.
                    // For example, if CABLE_INSPECT exists but GREASE_AUTOFEED was just added, the
                    // flag drops to false here and the next step keeps it false.
                    if (addReminderIfMissing(ls, type) && didAddReminders) {
                        didAddReminders = true
                    } else {
                        didAddReminders = false
                    }
                    type = ReminderType.GREASE_GUIDE_TUBE_AND_DRUM_BEARING
                    if (addReminderIfMissing(ls, type) && didAddReminders) {
                        didAddReminders = true
                    } else {
                        didAddReminders = false
                    }

                    // Each run block shadows type with its own constant, so each row is built
                    // apart from the var above.
                    run {
                        val type = ReminderType.CABLE_INSPECT
                        var title = app.localizedResources.getString(R.string.routine_cable_inspection)
                        var isEnabled = ls.drainCleanerRemindersConfiguration?.remindersList!!.filter { dcRem -> dcRem.type == ReminderType.CABLE_INSPECT.value }[0].enabled.toString()
                        var description = app.localizedResources.getString(R.string.the_cable_should_be_inspected_before_each_use_of_the_drain_cleaning_machine_for_specific_instructions_refer_to_your_operator_s_manual_in_addition_it_is_good_practice_to_inspect_your_cable_at_regular_intervals_when_the_machine_is_not_in_use_this_routine_maintenance_can_be_done_as_follows_clean_any_debris_from_the_cable_inspect_cables_for_wear_and_damage_inspect_for_1_obvious_flat_spots_worn_into_the_outside_of_the_cable_2_multiple_or_excessively_large_kinks_3_space_between_cable_coils_that_the_cable_has_been_deformed_by_stretching_kinking_or_running_in_reverse_rev_4_excessive_corrosion_from_storing_wet_or_exposure_to_drain_chemicals_all_these_forms_of_wear_and_damage_can_weaken_the_cable_and_make_cable_twisting_kinking_or_breaking_more_likely_during_use_replace_worn_and_damaged_cable_before_using_drain_cleaning_machine)
                        reminders.add(ReminderDescriptor(type, title, isEnabled, description))

                    }
                    run {
                        val type = ReminderType.GREASE_AUTOFEED
                        var title = app.localizedResources.getString(R.string.grease_autofeed)
                        var isEnabled = ls.drainCleanerRemindersConfiguration?.remindersList!!.filter { dcRem -> dcRem.type == ReminderType.GREASE_AUTOFEED.value }[0].enabled.toString()
                        var description = app.localizedResources.getString(R.string.lubricate_autofeed_unit_with_general_purpose_grease_at_grease_fitting)
                        reminders.add(ReminderDescriptor(type, title, isEnabled, description))

                    }
                    run {
                        val type = ReminderType.GREASE_GUIDE_TUBE_AND_DRUM_BEARING
                        var title = app.localizedResources.getString(R.string.grease_guide_tube_drum_bearings)
                        var isEnabled = ls.drainCleanerRemindersConfiguration?.remindersList!!.filter { dcRem -> dcRem.type == ReminderType.GREASE_GUIDE_TUBE_AND_DRUM_BEARING.value }[0].enabled.toString()

                        var description = app.localizedResources.getString(R.string.lubricate_guide_tube_drum_bearings_with_general_purpose_grease_at_grease_fitting)
                        reminders.add(ReminderDescriptor(type, title, isEnabled, description))

                    }
                }
            }

            // Saving is skipped only when the flag is true, which means every required reminder
            // already existed. It runs when an entry was added, and also when the DTO was not a
            // drain cleaner DTO, because the flag then stays false.
            if (!didAddReminders) {
                GenericToolHelper.saveLastSeenDto(ls, it)
                toolManager.updateLocalTool(it, false)
            }
        }

        // The flow receives a fresh read-only copy, so later changes to reminders cannot alter the
        // emitted value.
        temp.addAll(reminders)

        remindersFlow.value = temp.toList()

        // This is launched after the flow value is set, so collectors see the rebuilt list first;
        // viewModelScope cancels the coroutine when the ViewModel is cleared.
        viewModelScope.launch {
            this@RemindersFragmentViewModel.reloadReminders()
        }
    }


}
