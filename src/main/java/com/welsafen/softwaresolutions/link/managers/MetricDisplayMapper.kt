/*
 * Maps a raw BLE byte array to the isMetricDisplay flag parsed by ReadMetricDisplayBleOperation,
 * throwing when that flag is null.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.genericTool.ReadMetricDisplayBleOperation
import io.reactivex.rxjava3.functions.Function

object MetricDisplayMapper : Function<Any, Any> {
    override fun apply(o: Any): Any {
        return ReadMetricDisplayBleOperation.extractData(o as ByteArray).isMetricDisplay!!
    }
}
