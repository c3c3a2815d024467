/*
 * Scan response for RP251 tools with nullable cycle, bolt, temperature and battery readings on top
 * of the V4 fields. Its last-seen update runs the V4 pass first, then reloads the DTO as
 * LastSeenRP251ToolDto. It copies five of these readings and saves it again.
 */
package com.welsafen.softwaresolutions.link.model

import com.welsafen.softwaresolutions.link.model.dto.LastSeenRP251ToolDto
import helpers.GenericToolHelper

class BleGenericRP251ToolScanResponse : BLEGenericToolV4ScanResponse {

    var totalCycles: Long? = null
    var cyclesUntilService: Long? = null
    var boltOpen: Boolean? = null
    var serviceWarning: Boolean? = null
    var serviceLocked: Boolean? = null
    var temperatureOutOfRange: Boolean? = null
    var batteryTemperature: Int? = null
    var batteryVoltage: Int? = null
    var externalBatteryPresent: Boolean? = null
    var externalBatteryLow: Boolean? = null
    var internalBatteryPresent: Boolean? = null
    var internalBatteryLow: Boolean? = null

    constructor() : super()

    constructor(bleGenericToolScanResponse: BLEGenericToolScanResponse) : super(
        bleGenericToolScanResponse
    )

    override fun updateLastSeenDocument(registeredBLEGenericTool: RegisteredBLEGenericTool) {
        // Must run first: the V4 pass saves locking data, and the DTO loaded below then already
        // holds it.
        super.updateLastSeenDocument(registeredBLEGenericTool)

        val toolDto: LastSeenRP251ToolDto =
            GenericToolHelper.getLastSeenDto(registeredBLEGenericTool)
                    as LastSeenRP251ToolDto

        // The safe call keeps null as null; a non-null Long is narrowed to Int with toInt.
        toolDto.totalCycles = totalCycles?.toInt()
        toolDto.cyclesUntilService = cyclesUntilService?.toInt()
        toolDto.boltOpen = boltOpen
        toolDto.temperatureOutOfRange = temperatureOutOfRange
        toolDto.externalBatteryLow = externalBatteryLow

        GenericToolHelper.saveLastSeenDto(
            toolDto,
            registeredBLEGenericTool
        )
        // Class name lookup; the value is not used.
        LastSeenRP251ToolDto::class.simpleName
    }

}
