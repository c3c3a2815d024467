package com.welsafen.softwaresolutions.link.managers

import app.ble.uuid.VendorUuidsB
import app.tool.proto.AccessResponse
import com.welsafen.softwaresolutions.link.model.genericTool.ReadControlModeBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadStatusUpdateBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadStatusUpdateBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.WriteToolCommandBleOperationResult
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

/**
 * Steps of the RP251's request and response chains; kind picks the step.
 * Kind 0 follows a memory write with the status update the tool answers; kind 1 follows a
 * parameter read with the control mode the tool answers (parameter 31); kind 2 turns a read
 * response into its (parameter id, value) pair.
 */
class ToolCommandResultMapper(val manager: ToolParameterWriter, val kind: Int) : i6.o_2<Any, Any> {

    override fun apply(input: Any): Any {
        return when (kind) {
            0 -> {
                val written = input as WriteToolCommandBleOperationResult
                if (written.throwable != null) {
                    Observable.error<Any>(written.throwable!!)
                } else {
                    manager.queueManager.executeOperation(
                        ReadStatusUpdateBleOperation(), ReadStatusUpdateBleOperationResult::class
                    )
                }
            }
            1 -> {
                val written = input as WriteToolCommandBleOperationResult
                if (written.throwable != null) {
                    Observable.error<Any>(written.throwable!!)
                } else {
                    manager.bleClient.subscribeCharacteristic(VendorUuidsB.vendorUuidA102, VendorUuidsB.vendorUuidA100)
                        .filter { AccessResponse.parseFrom(it).parameterValue.id == 31 }
                        .timeout(10L, TimeUnit.SECONDS)
                        .take(1)
                        .map { ReadControlModeBleOperation.extractData(it) as Any }
                }
            }
            else -> {
                val reading = AccessResponse.parseFrom(input as ByteArray).parameterValue
                Pair<Int, Any?>(reading.id, reading.intValue.value)
            }
        }
    }

    companion object {
        /** Casts the queue's result to the status update result. */
        @JvmField
        val resultMapper = BleOperationResultMapper.statusUpdateCast

        /** Emits the status update, or fails with the read's throwable. */
        @JvmField
        val resultConcatMapper = BleOperationResultMapper.statusUpdateMapper.asStep()
    }
}
