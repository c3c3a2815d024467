/*
 * Holds the motor statistics decoded by ReadADMMotorStatisticsBleOperation, or the throwable from
 * a failed read.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class ReadADMMotorStatisticsBleOperationResult : BleOperationResult {
    /**
     * Each counter is nullable and stays null under the throwable constructor, so null marks a
     * failed read rather than a zero count.
     */
    var totalMotorRuntime: UInt? = null
    var motorRunForwardTime: UInt? = null
    var motorRunReverseTime: UInt? = null
    var totalRuns: UInt? = null
    var totalEventsCount: UInt? = null
    var totalLifeCableAdvanced: ULong? = null
    var totalTimeSpentAtHighResistance: ULong? = null

    constructor(throwable: Throwable) : super(throwable) {
        this.throwable = throwable
    }

    /**
     * Filled from a successful parse, so all seven values are non-null here.
     */
    constructor(
        totalMotorRuntime: UInt,
        motorRunForwardTime: UInt,
        motorRunReverseTime: UInt,
        totalRuns: UInt,
        totalEventsCount: UInt,
        totalLifeCableAdvanced: ULong,
        totalTimeSpentAtHighResistance: ULong
    ) {
        this.totalMotorRuntime = totalMotorRuntime
        this.motorRunForwardTime = motorRunForwardTime
        this.motorRunReverseTime = motorRunReverseTime
        this.totalRuns = totalRuns
        this.totalEventsCount = totalEventsCount
        this.totalLifeCableAdvanced = totalLifeCableAdvanced
        this.totalTimeSpentAtHighResistance = totalTimeSpentAtHighResistance
    }
}
