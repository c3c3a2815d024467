package com.welsafen.softwaresolutions.link.model.genericTool

/**
 * The battery status block of a tool's status update.
 */
data class BleStatusUpdate(
    val errorFlagsValue: Int,
    val controlFlagsValue: Int,
    val cycleCountTotal: Int,
    val cycleCountService: Int,
    val cycleCountTillService: Int,
    val userFlagsValue: Int,
    val coinCellCapacityUsed: Float,
    val coinCellCapacityRemain: Float,
    val batteryVoltage: Float,
    val toolTemperature: Float
)
