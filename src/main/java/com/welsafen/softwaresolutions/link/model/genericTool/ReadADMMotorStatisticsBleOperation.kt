/*
 * Reads a motor statistics characteristic from the connected device and turns it into a
 * ReadADMMotorStatisticsBleOperationResult. execute reads once, extractData decodes the bytes into
 * five 32-bit and two 64-bit unsigned counters, and the parsed values are logged at verbose level.
 * Errors and a ten-second timeout become a result holding the throwable.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import android.util.Log
import com.welsafen.softwaresolutions.link.managers.BleConnection
import h6.n_2
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

class ReadADMMotorStatisticsBleOperation(
    id: Long, description: String?, bleOperationPriority: BleOperationPriority
) : BleOperation(id, description, bleOperationPriority) {
    companion object {
        const val TAG = "ReadMotorStatisticsBleOperation"
        /**
         * Needs at least 36 bytes: five 4-byte ints followed by two 8-byte longs, read in order
         * from offset 0. A shorter array makes ByteBuffer throw BufferUnderflowException, and
         * extra trailing bytes are ignored.
         */
        fun extractData(byteArray: ByteArray): ReadADMMotorStatisticsBleOperationResult {
            val buffer = ByteBuffer.wrap(byteArray)
            // ByteBuffer defaults to big-endian, which would scramble every field; for example,
            // leading bytes 10 00 00 00 give totalMotorRuntime 16 here.
            buffer.order(ByteOrder.LITTLE_ENDIAN)

            // toUInt reinterprets the signed bits, so bytes FF FF FF FF read as 4294967295 rather
            // than -1.
            val totalMotorRuntime = buffer.int.toUInt()
            val motorRunForwardTime = buffer.int.toUInt()
            val motorRunReverseTime = buffer.int.toUInt()
            val totalRuns = buffer.int.toUInt()
            val totalEventsCount = buffer.int.toUInt()
            // The two 64-bit fields start at offsets 20 and 28.
            val totalLifeCableAdvanced = buffer.long.toULong()
            val totalTimeSpentAtHighResistance = buffer.long.toULong()

            return ReadADMMotorStatisticsBleOperationResult(
                totalMotorRuntime,
                motorRunForwardTime,
                motorRunReverseTime,
                totalRuns,
                totalEventsCount,
                totalLifeCableAdvanced,
                totalTimeSpentAtHighResistance
            )
        }
    }

    /**
     * TAG is 31 characters, longer than the 23-character log tag limit that lint checks.
     */
    @SuppressLint("LongLogTag")
    override fun execute(bleDeviceConnectionManager: BleConnection): n_2<out BleOperationResult> {
        return bleDeviceConnectionManager.readCharacteristic(
            "d0ec0104-dba1-4933-863f-cca848aa6243",
            "d0ec0100-dba1-4933-863f-cca848aa6243"
        ).timeout(10, TimeUnit.SECONDS).map {
            // A parse failure thrown here, such as a too-short array, also reaches onErrorReturn
            // below.
            extractData(it)
        }.onErrorReturn {
            // An error result leaves all seven fields null, so the logging prints null for each;
            // take(1) ends the operation after the first result.
            ReadADMMotorStatisticsBleOperationResult(it)
        }.take(1).doOnNext { motorStatisticDataResult ->
            Log.v(
                TAG,
                "    Total Motor Runtime: ${motorStatisticDataResult.totalMotorRuntime}, Seconds"
            )
            Log.v(
                TAG,
                "    Motor Run Forward Time: ${motorStatisticDataResult.motorRunForwardTime}, Seconds"
            )
            Log.v(
                TAG,
                "    Motor Run Reverse Time: ${motorStatisticDataResult.motorRunReverseTime}, Seconds"
            )
            Log.v(TAG, "    Total Runs: ${motorStatisticDataResult.totalRuns}, Seconds")
            Log.v(TAG, "    Total Events Count: ${motorStatisticDataResult.totalEventsCount}")
            Log.v(
                TAG, "    Total Life Cable Advanced: ${motorStatisticDataResult.totalLifeCableAdvanced}"
            )
            Log.v(
                TAG,
                "    Total Time Spent in High Resistance: ${motorStatisticDataResult.totalTimeSpentAtHighResistance}, Seconds"
            )
        }
    }
}
