/*
 * Extends the generic tool scan response with three nullable V4 fields and writes lock status and
 * change id into the tool's stored last-seen record. The copy constructor passes the base fields
 * to the superclass, then reads the V4 fields from the same argument. updateLastSeenDocument runs
 * the superclass update first, then loads the last-seen DTO through GenericToolHelper, changes it
 * and saves it back. Subclasses call it before their own load, change and save pass.
 */
package com.welsafen.softwaresolutions.link.model

import com.welsafen.softwaresolutions.link.model.dto.GenericToolV4LastSeenDto
import com.welsafen.softwaresolutions.link.model.dto.ToolLockingConfigurationDto
import helpers.GenericToolHelper

open class BLEGenericToolV4ScanResponse : BLEGenericToolScanResponse {

    /* START V4 FIELDS*/
    var numberOfEnabledLockModes: Int? = null
    var changeId: Long? = null
    var overallLockStatus: Int? = null
    /* END V4 FIELDS*/

    constructor()

    constructor(bleGenericToolScanResponse: BLEGenericToolScanResponse) : super(
        bleGenericToolScanResponse.companyIdentifier,
        bleGenericToolScanResponse.bluetoothServiceUuid,
        bleGenericToolScanResponse.bluetoothAdvertisedId,
        bleGenericToolScanResponse.strategyAdvertisingVersion,
        bleGenericToolScanResponse.firmwareVersion,
        bleGenericToolScanResponse.brandId,
        bleGenericToolScanResponse.toolDataAdvertisingVersion,
        bleGenericToolScanResponse.toolModelId,
        bleGenericToolScanResponse.batteryLevel,
        bleGenericToolScanResponse.isHasBatteryLevel,
        bleGenericToolScanResponse.isToolLocked,
        bleGenericToolScanResponse.isHasToolLockStatus
    ) {
        // The argument must be a BLEGenericToolV4ScanResponse at runtime, or this cast throws
        // ClassCastException; after it, the smart cast lets the next two lines read V4 fields
        // directly.
        this.numberOfEnabledLockModes =
            (bleGenericToolScanResponse as BLEGenericToolV4ScanResponse).numberOfEnabledLockModes
        this.changeId = bleGenericToolScanResponse.changeId
        this.overallLockStatus = bleGenericToolScanResponse.overallLockStatus
    }

    override fun updateLastSeenDocument(registeredBLEGenericTool: RegisteredBLEGenericTool) {
        super.updateLastSeenDocument(registeredBLEGenericTool)

        // GenericToolHelper must return a GenericToolV4LastSeenDto for this tool, or the cast
        // throws.
        val toolDto: GenericToolV4LastSeenDto =
            GenericToolHelper.getLastSeenDto(registeredBLEGenericTool)
                    as GenericToolV4LastSeenDto

        // Create the locking block when absent so the two fields below can be written.
        if(toolDto.toolLockingConfigurationDto == null){
            toolDto.toolLockingConfigurationDto =
                ToolLockingConfigurationDto()
        }

        toolDto.toolLockingConfigurationDto!!.overallLockStatus = this.overallLockStatus
        toolDto.toolLockingConfigurationDto!!.changeId = this.changeId

        // A block still equal to a fresh default instance is dropped to null, so no empty block is
        // stored; this depends on the DTO's equals comparing field values.
        if(toolDto.toolLockingConfigurationDto == ToolLockingConfigurationDto()){
            toolDto.toolLockingConfigurationDto = null
        }

        GenericToolHelper.saveLastSeenDto(
            toolDto,
            registeredBLEGenericTool
        )
        // Class name lookup; the value is not used.
        GenericToolV4LastSeenDto::class.simpleName
    }

}
