/*
 * Holds the outcome of a firmware-version read: either an error with an isScanError flag, or a
 * copy of the collected BleFirmwareVersion list.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class ReadFirmwareVersionsBleOperationResult : BleOperationResult {

    val mBleFirmwareImagesList: ArrayList<BleFirmwareVersion> = ArrayList()


    constructor(
        e: Throwable?,
        isScanError: Boolean = false
    ) : super(e, isScanError) {
        this.throwable = e
    }

    constructor(
        listOfFirmwareValues: ArrayList<BleFirmwareVersion>
    ) : super() {
        mBleFirmwareImagesList.addAll(listOfFirmwareValues)
    }

}
