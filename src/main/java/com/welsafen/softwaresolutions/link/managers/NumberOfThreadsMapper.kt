/*
 * Extracts the thread count from raw BLE bytes; a missing count throws at the !! and never maps to
 * null.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.genericTool.ReadNumberOfThreadsBleOperation
import functions.Mapper

object NumberOfThreadsMapper : Mapper<Any, Any> {
    override fun apply(t: Any): Any {
        val data = t as ByteArray
        return ReadNumberOfThreadsBleOperation.extractData(data).numberOfThreads!!
    }
}
