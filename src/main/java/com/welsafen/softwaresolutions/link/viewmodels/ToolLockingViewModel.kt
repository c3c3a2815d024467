/*
 * Exposes a tool's locking state to the UI as a ToolLockingUserStatus flow. setupView, which
 * overrides a BaseViewModel method, calls updateLockStatus. That method reads the registered
 * tool's V4 last-seen DTO and works out whether the tool is locked overall and whether any lock
 * model has left its default status. It then writes both results into a copy of the current
 * status.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import analytics.AnalyticsTracker
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.managers.BleScanSource
import com.welsafen.softwaresolutions.link.managers.ProductRepository as ConnectivityMonitor
import com.welsafen.softwaresolutions.link.managers.LocationTracker
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager
import com.welsafen.softwaresolutions.link.managers.ToolLockingSyncManager
import com.welsafen.softwaresolutions.link.model.ToolLockingUserStatus
import com.welsafen.softwaresolutions.link.model.dto.GenericToolV4LastSeenDto
import com.welsafen.softwaresolutions.link.model.genericTool.LockStatus
import kotlinx.coroutines.flow.MutableStateFlow
import helpers.GenericToolHelper

class ToolLockingViewModel(
    app: ToolboxApplication,
    gpsManager: LocationTracker,
    toolLockingSyncManager: ToolLockingSyncManager,
    connectivityMonitor: ConnectivityMonitor,
    bleSource: BleScanSource,
    toolManager: RegisteredToolManager,
    analyticsLogger: AnalyticsTracker
) : BaseViewModel(
    app,
    gpsManager,
    toolLockingSyncManager,
    connectivityMonitor,
    bleSource,
    toolManager,
    analyticsLogger
) {
    val userStatusFlow = MutableStateFlow(ToolLockingUserStatus())


    override fun setupView() {
        updateLockStatus()
    }


    fun updateLockStatus() {
        // Requires the last-seen DTO to be a GenericToolV4LastSeenDto; any other type, or null,
        // makes this cast throw.
        val ls = GenericToolHelper.getLastSeenDto(registeredTool) as GenericToolV4LastSeenDto
        // The tool counts as locked only when the overall status maps to LOCKED; every other
        // status counts as unlocked.
        val isCurrentlyLocked = LockStatus.getLockStatus(ls.toolLockingConfigurationDto?.overallLockStatus) == LockStatus.LOCKED
        // The tool has lock settings unless every lock model is still at its default status
        val hasLockSettings = !(
                (LockStatus.getLockStatus(ls.toolLockingConfigurationDto?.immediateLockModelDto?.lockStatus) == LockStatus.STATUS_DEFAULT
                && LockStatus.getLockStatus(ls.toolLockingConfigurationDto?.operationsLockModelDto?.lockStatus) == LockStatus.STATUS_DEFAULT
                && LockStatus.getLockStatus(ls.toolLockingConfigurationDto?.absoluteTimeLockModelDto?.lockStatus) == LockStatus.STATUS_DEFAULT)
        )

        // Only these two fields are written, and copy keeps every other field from the previous
        // status value.
        userStatusFlow.value = userStatusFlow.value.copy(
            isToolLocked = isCurrentlyLocked,
            shouldDisplay = hasLockSettings
        )
    }




}
