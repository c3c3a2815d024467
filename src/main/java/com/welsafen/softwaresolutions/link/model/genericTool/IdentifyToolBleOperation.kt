/*
 * Identifies a tool by writing the single byte 0x01 to a fixed device characteristic, yielding
 * plain BleOperationResult values and turning any error or a ten-second timeout into a result that
 * carries the throwable.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import com.welsafen.softwaresolutions.link.managers.BleConnection
import h6.n_2
import java.util.concurrent.TimeUnit

/**
 * Simple class used to identify a tool.
 */
internal class IdentifyToolBleOperation(id: Long, description: String?,
                                        bleOperationPriority: BleOperationPriority) : BleOperation(id, description, bleOperationPriority) {
    companion object {
        /** The identification's completion step (BleOperationTask kind 1): nothing is left to do. */
        @JvmStatic
        fun invokeLambda() {
        }

        const val TAG = "IdentifyToolBleOperation"
    }

    override fun execute(bleDeviceConnectionManager: BleConnection)
            : n_2<BleOperationResult> {
        // An empty result is appended after the write, and every item is replaced by a new
        // BleOperationResult, so callers see only success markers and never the write's own
        // output.
        return n_2.concat(bleDeviceConnectionManager.writeCharacteristic(
                "56420201-a454-11eb-bcbc-0242ac130002",
                "56420200-a454-11eb-bcbc-0242ac130002",
                byteArrayOf(0x01)),
                n_2.just(BleOperationResult()))
                .map { BleOperationResult() as BleOperationResult }
                .timeout(10, TimeUnit.SECONDS)
                .onErrorReturn { BleOperationResult(it) }
                .doOnComplete { }
    }
}
