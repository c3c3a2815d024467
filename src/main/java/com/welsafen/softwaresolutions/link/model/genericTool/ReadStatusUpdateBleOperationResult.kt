/*
 * Holds the outcome of a status read, either an exception or the decoded BleStatusUpdate.
 * ReadStatusUpdateBleOperation supplies it, and toString renders the update's fields as text.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class ReadStatusUpdateBleOperationResult(
    exception: Throwable? = null,
    var bleStatusUpdate: BleStatusUpdate? = null
) : BleOperationResult(exception) {
    override fun toString(): String {
        // Only bleStatusUpdate is printed, so a result that carries just an exception renders as
        // the text "null" and does not show the exception.
        return bleStatusUpdate?.let {
            "bleStatusUpdate(" +
                    "errorFlagsValue = ${it.errorFlagsValue}, " +
                    "controlFlagsValue = ${it.controlFlagsValue}, " +
                    "cycleCountTotal = ${it.cycleCountTotal}, " +
                    "cycleCountService = ${it.cycleCountService}, " +
                    "cycleCountTillService = ${it.cycleCountTillService}, " +
                    "userFlagsValue = ${it.userFlagsValue}, " +
                    "coinCellCapacityUsed = ${it.coinCellCapacityUsed}, " +
                    "coinCellCapacityRemain = ${it.coinCellCapacityRemain}, " +
                    "batteryVoltage = ${it.batteryVoltage}, " +
                    "toolTemperature = ${it.toolTemperature})"
        } ?: "null"
    }
}
