/*
 * Holds the motor statistics read from a flex shaft tool, or the error that stopped the read. The
 * throwable constructor leaves every statistic null. The value constructor takes signed Int and
 * Long values and stores them as unsigned, so the counts keep their full unsigned range.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class ReadFlexShaftMotorStatisticsBleOperationResult : BleOperationResult {
    var totalMotorRuntime: UInt? = null
    var motorRunForwardTime: UInt? = null
    var motorRunReverseTime: UInt? = null
    var totalRuns: UInt? = null
    var totalEventsCount: UInt? = null
    var totalLifeCableAdvanced: ULong? = null
    var clutchTripEventCount: UInt? = null
    var temperatureLimitsEventCount: UInt? = null

    /**
     * On this failure path, none of the statistic fields are set, so callers must check throwable
     * before reading them.
     */
    constructor(throwable: Throwable) : super(throwable) {
        this.throwable = throwable
    }

    constructor(
        pTotalMotorRuntime: Int,
        pMotorRunForwardTime: Int,
        pMotorRunReverseTime: Int,
        pTotalRuns: Int,
        pTotalEventsCount: Int,
        pTotalLifeCableAdvanced: Long,
        pClutchTripEventCount: Int,
        pTemperatureLimitsEventCount: Int) : super(){
        // toUInt keeps the bit pattern rather than the sign, so an incoming -1 is stored as
        // 4294967295; the same holds for the Long conversion below.
        totalMotorRuntime = pTotalMotorRuntime.toUInt()
        motorRunForwardTime = pMotorRunForwardTime.toUInt()
        motorRunReverseTime = pMotorRunReverseTime.toUInt()
        totalRuns = pTotalRuns.toUInt()
        totalEventsCount = pTotalEventsCount.toUInt()
        totalLifeCableAdvanced = pTotalLifeCableAdvanced.toULong()
        clutchTripEventCount = pClutchTripEventCount.toUInt()
        temperatureLimitsEventCount = pTemperatureLimitsEventCount.toUInt()
    }
}
