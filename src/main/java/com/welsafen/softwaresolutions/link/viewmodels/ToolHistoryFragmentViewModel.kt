/*
 * Builds the rows of a tool history screen from the view model's current tool and publishes them
 * through historyFlow. updateToolHistoryList reads the tool's registration record for its creation
 * time and the tool's last-seen DTO for lifetime counters. Each counter becomes a ToolHistoryItem
 * with a localized label, a value string, an optional note and a unit. A missing counter shows as
 * "-". Which rows appear depends on whether the tool model is a flex shaft drain cleaner.
 * currentTool must be set before the update is called; otherwise the published list is empty.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import android.util.Pair
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.managers.AccountManager
import com.welsafen.softwaresolutions.link.managers.LastSeenUpdater
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager
import com.welsafen.softwaresolutions.link.managers.ProductRepository
import com.welsafen.softwaresolutions.link.managers.ToolDataReader
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.dto.LastSeenADMToolDto
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerToolDto
import com.welsafen.softwaresolutions.link.model.dto.LastSeenFlexShaftToolDto
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import helpers.GenericToolHelper
import java.text.NumberFormat
import java.util.ArrayList
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Period
import org.joda.time.PeriodType

class ToolHistoryFragmentViewModel(
    val app: ToolboxApplication,
    val unitManager: AccountManager,
    val mBleDrainCleanerToolCommunicationManager: ToolDataReader,
    val settingsManager: RegisteredToolManager,
    val toolDataManager: ProductRegistrationManager,
    val toolSessionManager: ProductRepository,
    val bleConnectionManager: LastSeenUpdater
) : ViewModel() {
    /**
     * Starts as an empty list and is replaced as a whole on every update, so collectors always see
     * a complete list.
     */
    val historyFlow = MutableStateFlow<List<ToolHistoryItem>?>(ArrayList())

    /**
     * Read only by updateToolHistoryList; when it is null the update publishes an empty list.
     */
    var currentTool: RegisteredBLEGenericTool? = null
    var historyState: GpsTimeoutObserver? = null
    fun updateToolHistoryList() {
        val newList = ArrayList<ToolHistoryItem>()
        val additionalItems = arrayListOf<ToolHistoryItem>()
        // Everything below needs a tool, so with no current tool nothing is added.
        currentTool?.let { tool ->
            val now = DateTime.now().withZone(DateTimeZone.UTC)
            val creationTimestamp = DateTime(toolDataManager.findByTool(tool).dateCreated).withZone(DateTimeZone.UTC)
            val yearsSince = Period(creationTimestamp, now).years
            val monthsSince = Period(creationTimestamp.plusYears(yearsSince), now).months
            // yearMonthDay keeps the default period type from moving whole weeks out of the days
            // field.
            val daysSince = Period(creationTimestamp.plusYears(yearsSince).plusMonths(monthsSince), now, PeriodType.yearMonthDay()).days
            additionalItems.add(
                ToolHistoryItem(
                    LinkUtils.getLocalizedResources(app).getString(R.string.total_time_in_service),
                    "${yearsSince}y${monthsSince}m${daysSince}d",
                    null,
                    "ymd"
                )
            )
            // Every drain cleaner model is read through this common DTO type for runtime and cable
            // counters.
            val drainCleanerLastSeen = GenericToolHelper.getLastSeenDto(tool) as LastSeenDrainCleanerToolDto
            // Plain let without a safe call, so the block runs even when the runtime is null and
            // the row then shows "-".
            drainCleanerLastSeen.totalMotorRuntime?.toInt()?.toUInt().let { totalMotorRuntime ->
                additionalItems.add(
                    ToolHistoryItem(
                        LinkUtils.getLocalizedResources(app).getString(R.string.total_motor_runtime),
                        if (totalMotorRuntime == null) { "-" } else { LinkUtils.formatHoursMinutes(totalMotorRuntime.toLong()) },
                        LinkUtils.getLocalizedResources(app).getString(R.string.total_run_time_motor_engaged),
                        " h"
                    )
                )
            }
            // Only models that are not flex shaft cleaners get the high-resistance row, read
            // through their own DTO type.
            if (!GenericToolType.isFlexShaftDrainCleanerTool(tool.connectedToolModel)) {
                val admLastSeen = GenericToolHelper.getLastSeenDto(tool) as LastSeenADMToolDto
                val drawMillis = admLastSeen.totalTimeSpentAtHighResistance?.toULong()
                additionalItems.add(
                    ToolHistoryItem(
                        LinkUtils.getLocalizedResources(app).getString(R.string.total_time_spent_at_level_5_resistance),
                        if (drawMillis == null) "-" else LinkUtils.formatHoursMinutes((drawMillis / 1000u).toLong()),
                        LinkUtils.getLocalizedResources(app)
                            .getString(R.string.level_5_resistance_is_calculated_when_the_machine_draws_more_than_20_amps_note_the_machine_draws_roughly_4_5_amps_when_the_drum_is_spinning_and_the_cable_is_not_encountering_a_blockage_the_machine_is_rated_for_max_15_amps_of_continuous_draw),
                        " h",
                    )
                )
            }
            // Produces a value and unit pair, or ("-", "") when the counter is null.
            val cableAdvancedPair = drainCleanerLastSeen.totalLifeCableAdvanced?.toLong().let {
                if (it == null) {
                    Pair("-", "")
                } else {
                    // A null flag counts as imperial; only an explicit true switches to metric.
                    val imperial = drainCleanerLastSeen.isMetricDisplay != true
                    // The stored counter is in hundredths of a foot. A stored 25000 gives 250 ft,
                    // or 250 × 0.3048 = 76.2, cut to 76 m when metric.
                    val feet = it / 100L
                    Pair(
                        if (imperial) { feet.toString() } else { (feet * 0.3048).toULong().toString() },
                        if (imperial) " ft" else " m"
                    )
                }
            }
            val cableAdvanced: String = cableAdvancedPair.first
            val unit: String = cableAdvancedPair.second
            additionalItems.add(
                ToolHistoryItem(
                    LinkUtils.getLocalizedResources(app).getString(R.string.total_cable_advanced),
                    if (cableAdvanced == "-") { cableAdvanced } else { NumberFormat.getNumberInstance(unitManager.getLocale()).format(cableAdvanced.toLong()) },
                    LinkUtils.getLocalizedResources(app)
                        .getString(R.string.total_absolute_distance_that_cable_traveled_50ft_out_and_50ft_back_100ft),
                    unit
                )
            )
            // Needs both the flex shaft model and the flex shaft DTO type before the two
            // shutdown-event rows are added. A null count shows "-".
            if (GenericToolType.isFlexShaftDrainCleanerTool(tool.connectedToolModel) && drainCleanerLastSeen is LastSeenFlexShaftToolDto) {
                val clutchTripCount = drainCleanerLastSeen.clutchTripEventCount?.toString() ?: "-"
                val temperatureLimitCount = drainCleanerLastSeen.temperatureLimitEventCount?.toString() ?: "-"
                additionalItems.add(
                    ToolHistoryItem(
                        LinkUtils.getLocalizedResources(app).getString(R.string.i_clutch),
                        clutchTripCount,
                        LinkUtils.getLocalizedResources(app).getString(R.string.number_of_high_torque_shutdown_events),
                        ""
                    )
                )
                additionalItems.add(
                    ToolHistoryItem(
                        LinkUtils.getLocalizedResources(app).getString(R.string.high_temperature_limit),
                        temperatureLimitCount,
                        LinkUtils.getLocalizedResources(app).getString(R.string.number_of_temperature_limit_shutdown_events),
                        ""
                    )
                )
            }
        }
        newList.addAll(additionalItems)
        // A fresh copy is assigned, so later edits to newList cannot reach what collectors hold.
        historyFlow.value = newList.toMutableList()
        viewModelScope.launch {
            historyFlow.emit(historyFlow.value)
        }
    }
}
