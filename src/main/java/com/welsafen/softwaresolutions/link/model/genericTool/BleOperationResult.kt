package com.welsafen.softwaresolutions.link.model.genericTool

/**
 * By default a result has no throwable and shouldStopRetrying is false.
 */
open class BleOperationResult @JvmOverloads constructor(throwable: Throwable? = null, shouldStopRetrying: Boolean = false){
    var throwable : Throwable? = throwable
    var shouldStopRetrying = shouldStopRetrying
    /** The operation that gave this result, set by the queue as it hands the result on. */
    var operation: BleOperation? = null
}
