/*
 * Carries either a parsed battery level status or the failure throwable; toString prints the
 * status fields, or the text null when absent, and never the throwable.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class ReadBatteryLevelStatusBleOperationResult(throwable: Throwable? = null, var bleBatteryLevelStatus: BleBatteryLevelStatus? = null): BleOperationResult(throwable) {
  override fun toString(): String {
    return bleBatteryLevelStatus?.let {
      "bleBatteryLevelStatus(${it.flags}; ${it.powerState}; identifier = ${it.identifier}; batteryLevel = ${it.batteryLevel}; additionalStatus = ${it.additionalStatus})" } ?: "null"
  }
}
