/*
 * Reads the device's current-time characteristic and writes back the phone's UTC date and time.
 * The write keeps the day-of-week, fractions and adjust-reason bytes the device reported. execute
 * runs readCurrentTime, then writeCurrentTime on the same characteristic and service UUIDs. The
 * result object that convert builds in the read step is filled in by createWriteRequest and
 * emitted again after the write. Each step, and the whole chain, times out after 10 seconds, turns
 * errors into an error result instead of failing, and emits at most one item.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import com.welsafen.softwaresolutions.link.managers.BleConnection
import io.reactivex.rxjava3.core.Observable
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

class CalibrateRealTimeClockBleOperation(id: Long,
                                         name: String?,
                                         bleOperationPriority: BleOperationPriority) :
        BleOperation(id, name, bleOperationPriority) {

    companion object {
        const val TAG = "CalibrateRealTimeClockBleOperation"

        /**
         * Accepts only a 10-byte value: a 2-byte year followed by eight single bytes. Bytes E8 07
         * give the year 0x07E8 = 2024. Any other length, including an empty array, gives an error
         * result with "Invalid data length" instead of throwing.
         */
        fun convert(value: ByteArray): CalibrateRealTimeClockBleOperationResult {
            if (value.size == 10) {
                // Little endian: year (UInt16), month, day, hours, minutes, seconds, day of week, fractions256, adjust reason
                val realTimeClockCharacteristics = ByteBuffer.wrap(value)
                // Must be set before reading the short, because ByteBuffer defaults to big endian
                // and would read E8 07 as 0xE807.
                realTimeClockCharacteristics.order(ByteOrder.LITTLE_ENDIAN)
                return CalibrateRealTimeClockBleOperationResult(
                        realTimeClockCharacteristics.short,
                        realTimeClockCharacteristics.get(),
                        realTimeClockCharacteristics.get(),
                        realTimeClockCharacteristics.get(),
                        realTimeClockCharacteristics.get(),
                        realTimeClockCharacteristics.get(),
                        realTimeClockCharacteristics.get(),
                        realTimeClockCharacteristics.get(),
                        realTimeClockCharacteristics.get())
            } else {
                return CalibrateRealTimeClockBleOperationResult(Throwable("Invalid data length"))
            }
        }
    }

    /**
     * Overwrites year to seconds on the passed object itself, so the caller sees the new time.
     * dayOfWeek, fractions256 and adjustReason keep whatever convert read from the device. The
     * byte layout mirrors convert.
     */
    private fun createWriteRequest(operationResult: CalibrateRealTimeClockBleOperationResult): ByteArray {
        // The clock is set in UTC, not the phone's local zone.
        val dateTime = DateTime(DateTimeZone.UTC)
        operationResult.year = dateTime.year.toShort()
        operationResult.month = dateTime.monthOfYear.toByte()
        operationResult.day = dateTime.dayOfMonth.toByte()
        operationResult.hours = dateTime.hourOfDay.toByte()
        operationResult.minutes = dateTime.minuteOfHour.toByte()
        operationResult.seconds = dateTime.secondOfMinute.toByte()

        // 10 bytes: 2 for the year plus 8 single bytes, the length convert requires.
        val realTimeClockCharacteristics = ByteBuffer.allocate(10)
        realTimeClockCharacteristics.order(ByteOrder.LITTLE_ENDIAN)
        realTimeClockCharacteristics.putShort(operationResult.year)
        realTimeClockCharacteristics.put(operationResult.month)
        realTimeClockCharacteristics.put(operationResult.day)
        realTimeClockCharacteristics.put(operationResult.hours)
        realTimeClockCharacteristics.put(operationResult.minutes)
        realTimeClockCharacteristics.put(operationResult.seconds)
        realTimeClockCharacteristics.put(operationResult.dayOfWeek)
        realTimeClockCharacteristics.put(operationResult.fractions256)
        realTimeClockCharacteristics.put(operationResult.adjustReason)
        return realTimeClockCharacteristics.array()
    }

    /**
     * Only the first notified value is used. A timeout or error becomes an error result, which
     * execute still passes on to the write step.
     */
    private fun readCurrentTime(bleDeviceConnectionManager: BleConnection): Observable<CalibrateRealTimeClockBleOperationResult> {
        return bleDeviceConnectionManager.subscribeCharacteristic("00002A2B-0000-1000-8000-00805f9b34fb", "00001805-0000-1000-8000-00805f9b34fb")
                .timeout(10L, TimeUnit.SECONDS)
                .map { convert(it) }
                .onErrorReturn { CalibrateRealTimeClockBleOperationResult(it) }
                .take(1)
    }

    /**
     * Concatenating Observable.just after the write means an item arrives even if the write
     * completes without emitting. concatMap replaces whatever comes first with the updated
     * operationResult, and take(1) stops there.
     */
    private fun writeCurrentTime(bleDeviceConnectionManager: BleConnection,
                                 operationResult: CalibrateRealTimeClockBleOperationResult): Observable<CalibrateRealTimeClockBleOperationResult> {
        return Observable
                .concat(bleDeviceConnectionManager.writeCharacteristic("00002A2B-0000-1000-8000-00805f9b34fb", "00001805-0000-1000-8000-00805f9b34fb", createWriteRequest(operationResult)),
                        Observable.just(operationResult))
                .concatMap {
                    Observable.just(operationResult)
                }
                .timeout(10L, TimeUnit.SECONDS)
                .onErrorReturn { CalibrateRealTimeClockBleOperationResult(it) }
                .take(1)
    }

    /**
     * This outer 10-second timeout covers the read and the write together, not each step
     * separately.
     */
    override fun execute(bleDeviceConnectionManager: BleConnection): Observable<CalibrateRealTimeClockBleOperationResult> {
        return readCurrentTime(bleDeviceConnectionManager)
                .concatMap { operationResult -> writeCurrentTime(bleDeviceConnectionManager, operationResult) }
                .timeout(10L, TimeUnit.SECONDS)
                .onErrorReturn { CalibrateRealTimeClockBleOperationResult(it) }
                .take(1)
    }

}
