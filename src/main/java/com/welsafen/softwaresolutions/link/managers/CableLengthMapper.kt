/*
 * Casts the input to a ByteArray and returns the cable length that ReadCableLengthBleOperation
 * extracts from it, throwing a NullPointerException when that length is null.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.genericTool.ReadCableLengthBleOperation

object CableLengthMapper : i6.o_2<Any, Any> {
    override fun apply(byteArray: Any): Any {
        val data = byteArray as ByteArray
        val logEntry = ReadCableLengthBleOperation.extractData(data)
        val cableLength = logEntry.cableLength
        return cableLength!!
    }
}
