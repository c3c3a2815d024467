/*
 * Rx mapper that casts each payload to a ByteArray, decodes it with
 * ReadTorqueReactionShutOffBleOperation.extractData and emits only the shut-off count; any other
 * payload type throws ClassCastException.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.genericTool.ReadTorqueReactionShutOffBleOperation
import io.reactivex.rxjava3.functions.Function

object TorqueReactionShutOffMapper : Function<Any, Any> {
    override fun apply(payload: Any): Any {
        val triggerData = payload as ByteArray
        val reading = ReadTorqueReactionShutOffBleOperation.extractData(triggerData)
        return reading.torqueReactionShutOffCount
    }
}
