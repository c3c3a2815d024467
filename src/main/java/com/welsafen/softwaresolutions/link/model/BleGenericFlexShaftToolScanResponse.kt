/*
 * Scan response for flex-shaft tools that adds cable and drum readings to the V4 fields. Its
 * last-seen update first lets the V4 pass save locking data. It then reloads the DTO as
 * LastSeenFlexShaftToolDto, copies the cable diameter index and a metric flag, and saves again.
 */
package com.welsafen.softwaresolutions.link.model

import com.welsafen.softwaresolutions.link.model.dto.LastSeenFlexShaftToolDto
import com.welsafen.softwaresolutions.link.model.dto.LastSeenRP251ToolDto
import helpers.GenericToolHelper

class BleGenericFlexShaftToolScanResponse : BLEGenericToolV4ScanResponse {

    var cableDiameterIndex = 0
    var cableLength = 0
    var cableDistance = 0
    var drumSpeed = 0
    var isRecording = false
    var isImperial = false

    constructor()

    constructor(bleGenericToolScanResponse: BLEGenericToolScanResponse) : super(
        bleGenericToolScanResponse
    )

    override fun updateLastSeenDocument(registeredBLEGenericTool: RegisteredBLEGenericTool) {
        super.updateLastSeenDocument(registeredBLEGenericTool)

        // The helper must return a LastSeenFlexShaftToolDto here, or the cast throws.
        val toolDto: LastSeenFlexShaftToolDto =
            GenericToolHelper.getLastSeenDto(registeredBLEGenericTool)
                    as LastSeenFlexShaftToolDto

        toolDto.cableDiameterId = cableDiameterIndex
        // Stored inverted, so the default isImperial = false saves isMetricDisplay = true.
        toolDto.isMetricDisplay = !isImperial

        GenericToolHelper.saveLastSeenDto(
            toolDto,
            registeredBLEGenericTool
        )
        // Class name lookup; the value is not used.
        LastSeenRP251ToolDto::class.simpleName
    }

}
