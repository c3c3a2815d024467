/*
 * Holds the event codes parsed from an active-event response, or the throwable of a failed read.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class ReadActiveEventCodesBleOperationResult : BleOperationResult {
    val bleEventCodeList: ArrayList<BleEventCode> = arrayListOf()

    constructor(throwable: Throwable) : super(throwable) {
        this.throwable = throwable
    }

    constructor(bleEventCodeList: ArrayList<BleEventCode>) : super() {
        // Elements are copied into this result's own list, so later changes to the caller's list
        // do not affect it.
        this.bleEventCodeList.addAll(bleEventCodeList)
    }
}
