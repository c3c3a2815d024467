package com.welsafen.softwaresolutions.link.model.genericTool

/**
 * By default a result has no throwable and shouldStopRetrying is false.
 */
open class BleOperationResult @JvmOverloads constructor(throwable: Throwable? = null, shouldStopRetrying: Boolean = false){
    var throwable : Throwable? = throwable
    var shouldStopRetrying = shouldStopRetrying
}
