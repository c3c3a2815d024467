/*
 * Filters runs: user-recorded runs always pass, and auto-recorded runs must meet point count,
 * motor, foot switch and cable movement minimums.
 */
package com.welsafen.softwaresolutions.link.model

import kotlin.math.abs

private const val FEET_SCALE_CONVERSION = 100

val USER_RECORDED_RUN_TYPE = 0
val AUTO_RECORDED_RUN_TYPE = 1

private const val MIN_DATA_POINTS = 20
private const val MIN_MOTOR_ACTIVE_POINTS = 3
private const val MIN_TOTAL_MOVEMENT_FEET = 2

fun List<DrainCleanerRun>.filterValidRuns(): List<DrainCleanerRun> =
    this.filter { run -> run.isAutoRecordedValid() }

fun DrainCleanerRun.isAutoRecordedValid(): Boolean {
    if (runType != AUTO_RECORDED_RUN_TYPE) return true
    // Must exceed 20, so a run with exactly 20 points fails.
    if (dataPointsCount <= MIN_DATA_POINTS) return false
    if (drainCleanerRunPointList.count { point -> point.motorCurrent > 0 } < MIN_MOTOR_ACTIVE_POINTS) return false
    if (!drainCleanerRunPointList.any { point -> point.footSwitch }) return false

    // Sums absolute changes in cable distance between neighbouring points, then divides by 100: a
    // raw total of 250 gives 2.5 and passes, while 200 gives 2 and fails.
    val totalMovement = drainCleanerRunPointList
        .zipWithNext { a, b -> abs(b.cableDistance - a.cableDistance).toDouble() }
        .sum()

    if (totalMovement / FEET_SCALE_CONVERSION <= MIN_TOTAL_MOVEMENT_FEET) return false

    return true
}
