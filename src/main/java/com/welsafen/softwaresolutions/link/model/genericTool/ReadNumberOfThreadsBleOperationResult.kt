/*
 * Holds the tool's thread count, or null with a throwable on failure.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class ReadNumberOfThreadsBleOperationResult : BleOperationResult {
    var numberOfThreads: Int? = null

    constructor(throwable: Throwable?) : super(throwable)

    constructor(numberOfThreads: Int) : super() {
        this.numberOfThreads = numberOfThreads
    }
}
