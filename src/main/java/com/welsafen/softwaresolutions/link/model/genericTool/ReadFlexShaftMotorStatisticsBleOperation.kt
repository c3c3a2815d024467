/*
 * Reads motor statistics by taking the first notification from one characteristic and decoding it
 * into a ReadFlexShaftMotorStatisticsBleOperationResult. A timeout or decoding failure becomes an
 * error result instead of an error signal.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import com.welsafen.softwaresolutions.link.managers.BleConnection

import io.reactivex.rxjava3.core.Observable

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

class ReadFlexShaftMotorStatisticsBleOperation(
    id: Long,
    name: String?,
    bleOperationPriority: BleOperationPriority
) : BleOperation(id, name, bleOperationPriority) {
    override fun execute(
        bleDeviceConnectionManager: BleConnection
    ): Observable<out BleOperationResult> {

        // The stream gives up if no notification arrives within 10 seconds. take(1) then ends it
        // after the first result, whether data or error.
        return bleDeviceConnectionManager.subscribeCharacteristic(
            "91ae0102-2ba0-4165-be19-32408fa44859",
            "91ae0100-2ba0-4165-be19-32408fa44859"
        )
            .timeout(10, TimeUnit.SECONDS)
            .map { byteArray ->

                return@map extractData(byteArray = byteArray)
            }
            .onErrorReturn {
                ReadFlexShaftMotorStatisticsBleOperationResult(it)
            }
            .take(1)
    }

    companion object {
        const val TAG = "ReadMotorStatisticsBleOperation"

        fun extractData(byteArray: ByteArray): ReadFlexShaftMotorStatisticsBleOperationResult {

            val bb = ByteBuffer.wrap(byteArray)
            bb.order(ByteOrder.LITTLE_ENDIAN);

            // Named arguments are evaluated in the order written, so this list fixes the byte
            // layout: seven 4-byte ints and one 8-byte long, 36 bytes in all, every value read as
            // signed. A shorter payload throws BufferUnderflowException inside map, and execute
            // turns that into an error result.
            return ReadFlexShaftMotorStatisticsBleOperationResult(
                pTotalMotorRuntime = bb.getInt(),
                pMotorRunForwardTime = bb.getInt(),
                pMotorRunReverseTime = bb.getInt(),
                pTotalRuns = bb.getInt(),
                pTotalEventsCount = bb.getInt(),
                pTotalLifeCableAdvanced = bb.getLong(),
                pClutchTripEventCount = bb.getInt(),
                pTemperatureLimitsEventCount = bb.getInt(),
            )
        }
    }
}
