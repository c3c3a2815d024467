/*
 * Reads the device's event code history from one notification and decodes it into timestamped
 * event codes. execute subscribes to a characteristic and passes the first packet through
 * converByteArrayToListOfBleEventCodes. The stream ends after that single result. A 10-second
 * timeout or a decoding error is turned into a result that carries the throwable.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import com.welsafen.softwaresolutions.link.managers.BleConnection
import h6.n_2
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class ReadEventCodesHistoryBleOperation(timestamp: Long, tag: String?, bleOperationPriority: BleOperationPriority) : BleOperation(timestamp, tag, bleOperationPriority)  {
    fun converByteArrayToListOfBleEventCodes(value: ByteArray): ReadEventCodesHistoryBleOperationResult {
        // event times are seconds since 2000-01-01 UTC
        val dateTime2000 = DateTime(2000, 1, 1, 0, 0, DateTimeZone.UTC)
        val listOfBleEventCodes = ArrayList<BleEventCode>()
        val wrapped = ByteBuffer.wrap(value)
        // Both fields of each entry are read little-endian. Because the loop runs limit / 8 times,
        // fewer than 8 trailing bytes are ignored and an empty array yields an empty list.
        wrapped.order(ByteOrder.LITTLE_ENDIAN)
        // each 8-byte entry: unsigned 32-bit code, then 32-bit time offset
        for (index in 1..wrapped.limit() / 8) {
            // Converting through UInt keeps codes of 2^31 and above positive when widened to Long;
            // for example, an all-ones word gives 4294967295 rather than -1.
            val eventCode = wrapped.int.toUInt()
            // The offset is read as a signed int, so a negative value gives a time before 2000.
            val eventTimeSecSince2000 = wrapped.int
            val eventDateTime = dateTime2000.plusSeconds(eventTimeSecSince2000)
            listOfBleEventCodes.add(BleEventCode(eventCode.toLong(), eventDateTime))
        }
        return ReadEventCodesHistoryBleOperationResult(listOfBleEventCodes)
    }

    override fun execute(bleDeviceConnectionManager: BleConnection): n_2<ReadEventCodesHistoryBleOperationResult> {
        val uuidReadDeviceId = "56420203-a454-11eb-bcbc-0242ac130002"
        val uuidDeviceId = "56420200-a454-11eb-bcbc-0242ac130002"
        return bleDeviceConnectionManager.subscribeCharacteristic(uuidReadDeviceId, uuidDeviceId)
            .timeout(10L, TimeUnit.SECONDS)
            .map { converByteArrayToListOfBleEventCodes(it) }
            .onErrorReturn { ReadEventCodesHistoryBleOperationResult(throwable = it) }
            .take(1)
    }

    companion object {
        const val TAG = "ReadEventCodesHistoryBleOperation"
    }
}
