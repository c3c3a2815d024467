package com.welsafen.softwaresolutions.link.model.genericTool

import com.welsafen.softwaresolutions.link.managers.BleConnection
import h6.n_2
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

/**
 * Class used to obtain a list of active event codes from a tool.
 */
internal class ReadActiveEventCodesBleOperation(
        id: Long, description: String?,
        bleOperationPriority: BleOperationPriority) : BleOperation(id, description, bleOperationPriority) {

    companion object {
        const val TAG = "ReadActiveEventCodesBleOperation"

        /**
         * Convert the response to a list of BleEventCodes from the tool, which is a byte array of 8-byte blocks, with each block containing an
         * event code, and the timestamp (seconds from jan 1 2000, in UTC) that the event occurred.
         */
        fun converByteArrayToListOfBleEventCodes(value: ByteArray): ReadActiveEventCodesBleOperationResult {
            val dateTime = DateTime(2000, 1, 1, 0, 0, DateTimeZone.UTC)
            val bleEventCodes = arrayListOf<BleEventCode>()
            val buffer = ByteBuffer.wrap(value)
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            // Each record is 8 bytes, so the count is limit / 8. For example, 20 bytes give 2
            // records and the last 4 bytes are skipped. An empty array gives an empty list.
            for (index in 1..buffer.limit() / (Int.SIZE_BYTES * 2)) {
                // Read unsigned and widened to Long, so codes of 2^31 and above stay positive.
                val code = buffer.int.toUInt().toLong()
                // Read as a signed int, so values of 2^31 and above land before the epoch. For
                // example, 86400 adds exactly one day.
                val seconds = buffer.int
                val timeOccurred = dateTime.plusSeconds(seconds)
                bleEventCodes.add(BleEventCode(code, timeOccurred))
            }
            return ReadActiveEventCodesBleOperationResult(bleEventCodes)
        }
    }

    override fun execute(bleDeviceConnectionManager: BleConnection): n_2<ReadActiveEventCodesBleOperationResult> {
        // If the characteristic is missing, one error result is returned and no read is attempted.
        return if (bleDeviceConnectionManager.hasCharacteristic("56420202-a454-11eb-bcbc-0242ac130002")) {
            bleDeviceConnectionManager.readCharacteristic("56420202-a454-11eb-bcbc-0242ac130002",
                    "56420200-a454-11eb-bcbc-0242ac130002").timeout(
                    10, TimeUnit.SECONDS).map {
                // A response came back... process it.
                converByteArrayToListOfBleEventCodes(it)
            }.onErrorReturn {
                ReadActiveEventCodesBleOperationResult(it)
            }.take(1)
        } else {
            n_2.just(ReadActiveEventCodesBleOperationResult(Throwable("Active Events code characteristic not available")))
        }
    }
}
