/*
 * Decodes one drain-cleaner run from raw BLE bytes by delegating to
 * ReadDrainCleanerRunDataBleOperation, for use as a Mapper.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.genericTool.ReadDrainCleanerRunDataBleOperation
import functions.Mapper

object DrainCleanerRunMapper : Mapper<Any, Any> {
    override fun apply(t: Any): Any {
        val data = t as ByteArray
        return ReadDrainCleanerRunDataBleOperation.extractDrainCleanerRun(data)
    }
}
