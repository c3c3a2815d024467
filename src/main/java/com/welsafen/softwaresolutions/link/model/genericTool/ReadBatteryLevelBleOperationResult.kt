/*
 * Carries a battery level or a failure.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class ReadBatteryLevelBleOperationResult(
    t: Throwable? = null,
    var bleBatteryLevel: Int? = null
) : BleOperationResult(t) {
    /**
     * Prints "bleBatteryLevelStatus = 80", or the text "null" when no level is set.
     */
    override fun toString(): String {
        return "${
            bleBatteryLevel?.let {
                "bleBatteryLevelStatus = $it"
            }
        }"
    }
}
