/*
 * Built in one of three forms. The error form carries a throwable, the flag form carries
 * completion only, and the full form carries the whole progress. Any field a form does not set
 * stays 0 or false.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

/**
 * Progress of reading an RP251's usage log.
 */
class ReadRP251UsageDataBleOperationResult : BleOperationResult {
    var totalRecordsToBeRead = 0
    var percentComplete = 0f
    var isAllCompleted = false
    var estimatedSecondsRemaining = 0
    var shouldShowProgressDialog = false

    constructor(throwable: Throwable?) : super(throwable)

    /**
     * Reports completion without progress: the record count, percent and estimate stay 0, and no
     * progress dialog is requested.
     */
    constructor(isAllCompleted: Boolean) : super() {
        this.isAllCompleted = isAllCompleted
    }

    constructor(
        totalRecordsToBeRead: Int, percentComplete: Float, isAllCompleted: Boolean,
        estimatedSecondsRemaining: Int, shouldShowProgressDialog: Boolean
    ) : super() {
        this.totalRecordsToBeRead = totalRecordsToBeRead
        this.percentComplete = percentComplete
        this.isAllCompleted = isAllCompleted
        this.estimatedSecondsRemaining = estimatedSecondsRemaining
        this.shouldShowProgressDialog = shouldShowProgressDialog
    }
}
