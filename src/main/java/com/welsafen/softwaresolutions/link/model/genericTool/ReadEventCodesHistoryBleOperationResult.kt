/*
 * Holds either the decoded event codes, copied into its own list, or the throwable that ended the
 * read, in which case the list stays empty.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class ReadEventCodesHistoryBleOperationResult : BleOperationResult {
    val bleEventCodeList = ArrayList<BleEventCode>()

    constructor(throwable: Throwable?) : super(throwable = throwable) {
        this.throwable = throwable
    }

    constructor(bleEventCodeList: ArrayList<BleEventCode>) {this.bleEventCodeList.addAll(bleEventCodeList)  }

}
