/*
 * Holds the control mode read from the device, or the throwable that ended the read; both default
 * to null.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class ReadControlModeBleOperationResult: BleOperationResult {
    var controlModeValue: Int? = null

    constructor(throwable: Throwable?=null, controlModeValue: Int?=null): super(throwable = throwable) {
        this.controlModeValue = controlModeValue
    }

    override fun toString(): String {
        // An error result has no mode, so it prints "null".
        controlModeValue?.let { return "controlModeValue = ${it}" } ?: return "null"
    }
}
