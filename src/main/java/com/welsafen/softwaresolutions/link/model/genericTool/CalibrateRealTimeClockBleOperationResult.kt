/*
 * Carries either the clock fields or a throwable. The error form leaves every field 0. Kotlin
 * bytes are signed, so unsigned values need masking.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

/**
 * The tool's real-time clock in the Bluetooth Current Time layout.
 */
class CalibrateRealTimeClockBleOperationResult : BleOperationResult {
    var year: Short = 0
    var month: Byte = 0
    var day: Byte = 0
    var hours: Byte = 0
    var minutes: Byte = 0
    var seconds: Byte = 0
    var dayOfWeek: Byte = 0
    /**
     * Counts 1/256 second steps. A raw 200 reads as -56 unless masked with 0xFF.
     */
    var fractions256: Byte = 0
    var adjustReason: Byte = 0

    /**
     * The error form leaves the whole date at 0.
     */
    constructor(throwable: Throwable?) : super(throwable)

    constructor(
        year: Short, month: Byte, day: Byte, hours: Byte, minutes: Byte, seconds: Byte,
        dayOfWeek: Byte, fractions256: Byte, adjustReason: Byte
    ) : super() {
        this.year = year
        this.month = month
        this.day = day
        this.hours = hours
        this.minutes = minutes
        this.seconds = seconds
        this.dayOfWeek = dayOfWeek
        this.fractions256 = fractions256
        this.adjustReason = adjustReason
    }
}
