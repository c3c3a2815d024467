/*
 * Decodes a raw ByteArray into its cable distance as a Short, and throws if the item isn't a
 * ByteArray or no distance is present.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.genericTool.ReadCableDistanceBleOperation
import i6.o_2

object CableDistanceMapper : o_2<Any?, Any?> {
    override fun apply(item: Any?): Short {
        return ReadCableDistanceBleOperation.extractData(item as ByteArray).cableDistance!!
    }
}
