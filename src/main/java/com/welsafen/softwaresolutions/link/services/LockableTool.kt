/*
 * Mutable per-tool record held in ToolLockingService.lockableTools, pairing a BLE tool and its
 * advertised change id with the progress flags, timestamp and response of a locking configuration
 * fetch.
 */
package com.welsafen.softwaresolutions.link.services

import com.welsafen.softwaresolutions.link.model.BLEGenericTool
import com.welsafen.softwaresolutions.link.webservices.dto.LockingConfigurationsResponseDTO

data class LockableTool(
    val genericBLETool: BLEGenericTool,
    var advertisedChangeId: Long,
    var isGetLockingConfigStarted: Boolean = false,
    var isGetLockingConfigPerformed: Boolean = false,
    var getLockingConfigTimestamp: Long = 0L,
    var lockingConfigurationsResponseDTO: LockingConfigurationsResponseDTO? = null
)
