/*
 * Parses raw BLE bytes with the active event codes converter and keeps only the list of event
 * codes, discarding the rest of the result.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.genericTool.ReadActiveEventCodesBleOperation
import io.reactivex.rxjava3.functions.Function

internal object EventCodeListExtractor : Function<ByteArray, List<*>> {
    override fun apply(bytes: ByteArray): List<*> {
        val result = ReadActiveEventCodesBleOperation.converByteArrayToListOfBleEventCodes(bytes)
        return result.bleEventCodeList
    }
}
