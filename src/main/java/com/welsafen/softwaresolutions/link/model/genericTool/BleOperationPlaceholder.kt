/*
 * An operation that does nothing: execute ignores the connection it gets and returns n_2.empty().
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import com.welsafen.softwaresolutions.link.managers.BleConnection
import h6.n_2

class BleOperationPlaceholder() : BleOperation() {
    override fun execute(bleDeviceConnectionManager: BleConnection) : n_2<out BleOperationResult> {
        return n_2.empty()
    }
}
