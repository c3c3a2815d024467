package com.welsafen.softwaresolutions.link.model.genericTool

/**
 * The flags byte, the battery byte and the two bits of the battery byte from bit 2.
 */
class ReadBatteryBleOperationResult : BleOperationResult {
    var batteryLevel: Int? = null
    var batteryState: Int? = null
    var batteryPresence: Int? = null

    constructor(throwable: Throwable?) : super(throwable)

    constructor(flags: Byte, battery: Byte, batteryBits: Int) : super() {
        this.batteryLevel = battery.toInt() and 0xFF
        this.batteryState = flags.toInt() and 0xFF
        this.batteryPresence = batteryBits
    }
}
