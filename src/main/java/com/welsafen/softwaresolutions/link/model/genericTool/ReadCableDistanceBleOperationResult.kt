/*
 * Holds the read cable distance, or null with a throwable on failure.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class ReadCableDistanceBleOperationResult : BleOperationResult {
    var cableDistance: Short? = null

    constructor(throwable: Throwable?) : super(throwable)

    constructor(cableDistance: Short) : super() {
        this.cableDistance = cableDistance
    }
}
