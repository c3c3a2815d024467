/*
 * Adapts the battery read operation's byte parser into an RxJava mapping function and returns the
 * extracted data untyped as Any.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.genericTool.ReadBatteryBleOperation
import io.reactivex.rxjava3.functions.Function

internal object BatteryDataExtractor :
    Function<ByteArray, Any> {
    override fun apply(bytes: ByteArray): Any {
        return ReadBatteryBleOperation.extractData(bytes)
    }
}
