/*
 * Produces the status text, status icon, battery icon, subtitle and parameter rows for a generic
 * tool's card from its last-seen data, extending ToolStatusViewModel. Each check fetches
 * GenericToolHelper.getLastSeenDto(tool) and casts it to LastSeenRP251ToolDto, so the tool's
 * last-seen data must be of that type or a ClassCastException follows. Low battery in the text,
 * bolt open and temperature out of range count only while isReadyToOperate is true. Locked and
 * near-locking are counted regardless of readiness.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.managers.BleScanSource
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.dto.LastSeenRP251ToolDto
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import compat.ContextColorHelper
import helpers.GenericToolHelper
import java.util.Locale

class GenericToolStatusViewModel(
    context: ContextWrapper,
    tool: RegisteredBLEGenericTool?,
    operationDispatcher: BleScanSource,
) : ToolStatusViewModel(context, tool, operationDispatcher) {

    /**
     * Returns an empty string when there is no tool. Otherwise it appends texts in a fixed order:
     * locked, low battery, bolt open, temperature, near locking. For example, a locked tool with
     * an open bolt that is not ready shows only the locked text.
     */
    override fun getStatusMessage(): String {
        var statusText = ""
        if (tool == null) {
            return ""
        }

        if (isLockedStatus()) {
            statusText = appendDescription(
                statusText,
                LinkUtils.getLocalizedResources(context).getString(R.string.locked)
            )
        }

        if (isLowBattery() && isReadyToOperate()) {
            statusText = appendDescription(
                statusText,
                LinkUtils.getLocalizedResources(context).getString(R.string.low_battery)
            )
        }

        if (isBoltOpen() && isReadyToOperate()) {
            statusText = appendDescription(
                statusText,
                LinkUtils.getLocalizedResources(context).getString(R.string.bolt_opened)
            )
        }

        if (isTemperatureOutOfRange() && isReadyToOperate()) {
            statusText = appendDescription(
                statusText,
                LinkUtils.getLocalizedResources(context).getString(R.string.temperature_out_of_range)
            )
        }

        if (isNearLocking()) {
            statusText = appendDescription(
                statusText,
                LinkUtils.capitalizeWords(	LinkUtils.getLocalizedResources(context).getString(R.string.near_locking))
            )
        }

        return statusText
    }

    /**
     * A low battery, by either the external flag or level bucket 1, forces the lowest-level icon.
     * Otherwise the base class chooses the icon.
     */
    override fun getBatteryDrawable(): Drawable? {
        return if (isLowBattery()) {
            ContextColorHelper.getDrawable(context, R.drawable.ic_battery_level_1)
        } else {
            super.getBatteryDrawable()
        }
    }

    /**
     * The localized pattern is formatted with Locale.US. Null is returned when lastSeenText is
     * null or empty.
     */
    override fun getSubtitle(): String? {
        if (lastSeenText != null && lastSeenText!!.isNotEmpty()) {
            val tenLabel =
                LinkUtils.getLocalizedResources(context).getString(R.string.last_seen_on)
            return String.format(Locale.US, tenLabel, lastSeenText)
        }
        return null
    }

    /**
     * Gray means out of both BLE range and the tool's own range. When displayOnly is true, any
     * in-range tool is green. `&&` binds tighter than `||`, so low battery turns the icon red even
     * when the tool is not ready, unlike in the status text. Red outranks yellow for near locking.
     */
    override fun getStatusIconRes(displayOnly: Boolean): Int {
        if (tool != null && (isInBleRange() || tool.isInRange())) {
            if (!displayOnly) {
                if (isLockedStatus() || isLowBattery() || (isBoltOpen() || isTemperatureOutOfRange()) && isReadyToOperate()) {
                    return R.drawable.ic_status_red
                }
                if (isNearLocking()) {
                    return R.drawable.ic_status_yellow
                }
            }
            return R.drawable.ic_status_green
        }
        return R.drawable.ic_status_gray
    }

    /**
     * Produces a single row for total cycles, with "-" when the count is null. toUInt shows a
     * negative count as unsigned, so -1 becomes 4294967295.
     */
    override fun getItems(): List<ToolParameterViewModel> {
        val resturnList = mutableListOf<ToolParameterViewModel>()
        val procTool = GenericToolHelper.getLastSeenDto(tool)
        val procTool2 = procTool as LastSeenRP251ToolDto
        val totalToolsTitle = LinkUtils.getLocalizedResources(context).getString(R.string.total_cycles)
        val totalCycles = if (procTool2.totalCycles == null) "-" else procTool2.totalCycles!!.toUInt().toString()

        resturnList.add(
            ToolParameterViewModel(
                totalToolsTitle,
                totalCycles,
                "",
                null
            )
        )
        return resturnList
    }

    /**
     * True when the external battery flag is true, or when the base class's battery level bucket
     * is 1. A null flag counts as false.
     */
    override fun isLowBattery(): Boolean {
        val lastSeen = GenericToolHelper.getLastSeenDto(tool)
        val procTool = lastSeen as LastSeenRP251ToolDto
        return (procTool.externalBatteryLow == true || getBatteryLevelBucket() == 1)
    }

    override fun isNearLockingOnly(): Boolean {
        // Bolt open or temperature out of range cancel near-locking-only, but only while the tool
        // is ready to operate.
        return super.isNearLockingOnly() && (!isBoltOpen() && !isTemperatureOutOfRange() || !isReadyToOperate())
    }

    override fun shouldShowDisabled(): Boolean {
        // Unlike the status text, bolt open and temperature here count even when the tool is not
        // ready to operate.
        return ((isInBleRange() || tool.isInRange())
                && (isLockedStatus()
                || isLowBattery()
                || isBoltOpen()
                || isTemperatureOutOfRange()
                || isNearLocking()))
    }

    fun isBoltOpen(): Boolean {
        val lastSeen = GenericToolHelper.getLastSeenDto(tool)
        val procTool = lastSeen as LastSeenRP251ToolDto
        return procTool.boltOpen == true
    }

    fun isTemperatureOutOfRange(): Boolean {
        val lastSeen = GenericToolHelper.getLastSeenDto(tool)
        val procTool = lastSeen as LastSeenRP251ToolDto
        return procTool.temperatureOutOfRange == true
    }

}
