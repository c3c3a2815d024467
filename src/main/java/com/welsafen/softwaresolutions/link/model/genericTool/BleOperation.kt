/*
 * Base type for queued BLE work: each subclass supplies execute on a BleConnection, and
 * BleOperationsQueue sorts and merges operations by their priority, request time, tag and request
 * count.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import com.welsafen.softwaresolutions.link.managers.BleConnection
import h6.n_2

open abstract class BleOperation (
    requestTime: Long,
    tag: String?,
    bleOperationPriority: BleOperationPriority,
    operationTimeout: Int = 10,
    isSingleOperation: Boolean = true) {

    /**
     * The no-argument form uses request time 0, no tag, NORMAL priority and the default timeout.
     */
    constructor() : this(0, null, BleOperationPriority.NORMAL)
    var requestsCount = 1 // Default to 1

    var bleOperationPriority: BleOperationPriority = bleOperationPriority
    var requestTime : Long = requestTime
    var tag : String? = tag
    var operationTimeout : Long = operationTimeout.toLong()
    var isSingleOperation = isSingleOperation

    abstract fun execute(bleDeviceConnectionManager: BleConnection): n_2<out BleOperationResult>

}
