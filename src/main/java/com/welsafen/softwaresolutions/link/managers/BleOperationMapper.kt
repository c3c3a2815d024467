/*
 * Serves as an RxJava mapping function that turns a BLE operation object into the Observable that
 * runs it through the queue manager of the given BleToolOperationsManager; kind picks which
 * operation type it expects and how the result is mapped.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.IdentifyToolBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadEventCodesHistoryBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadEventCodesHistoryBleOperationResult
import io.reactivex.rxjava3.functions.Function

class BleOperationMapper constructor(val queue: BleToolOperationsManager, val kind: Int) : Function<Any, Any> {

    override fun apply(o: Any): Any {
        when (this.kind) {
            // Kind 0 expects a ReadEventCodesHistoryBleOperation and passes its result through
            // eventCodesHistoryCast, then eventCodesHistoryList.
            0 -> {
                val bleOperation = o as ReadEventCodesHistoryBleOperation
                return queue.queueManager.executeOperation<ReadEventCodesHistoryBleOperation, ReadEventCodesHistoryBleOperationResult>(
                    bleOperation,
                    ReadEventCodesHistoryBleOperationResult::class
                )
                    .map(BleResultMapper.eventCodesHistoryCast)
                    .map(BleResultMapper.eventCodesHistoryList)
            }
            else -> {
                // Any other kind expects an IdentifyToolBleOperation; an input of another type
                // fails the cast with ClassCastException.
                val bleOperation = o as IdentifyToolBleOperation
                return queue.queueManager.executeOperation<IdentifyToolBleOperation, BleOperationResult>(
                    bleOperation,
                    BleOperationResult::class
                )
                    .map(BleResultMapper.identity)
            }
        }
    }
}
