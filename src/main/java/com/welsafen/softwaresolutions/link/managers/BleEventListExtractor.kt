/*
 * Parses raw bytes into a BleEventListContent through
 * ReadEventListContentBleOperation.extractData. When no content comes back, the !! throws
 * NullPointerException, and an RxJava operator applying this Function reports that as onError.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.genericTool.BleEventListContent
import com.welsafen.softwaresolutions.link.model.genericTool.ReadEventListContentBleOperation
import io.reactivex.rxjava3.functions.Function

object BleEventListExtractor : Function<ByteArray, BleEventListContent> {
    override fun apply(byteArray: ByteArray): BleEventListContent {
        val bleEventListContent = ReadEventListContentBleOperation.extractData(byteArray).bleEventListContent
        return bleEventListContent!!
    }
}
