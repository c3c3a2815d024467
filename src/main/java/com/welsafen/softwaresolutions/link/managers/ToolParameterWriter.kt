package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority
import com.welsafen.softwaresolutions.link.model.genericTool.MemoryAccess
import com.welsafen.softwaresolutions.link.model.genericTool.ParameterAccess
import com.welsafen.softwaresolutions.link.model.genericTool.WriteToolCommandBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.WriteToolCommandBleOperationResult
import io.reactivex.rxjava3.core.Observable

/**
 * The RP251's communication manager: parameter and memory accesses are written to the tool as
 * WriteToolCommandBleOperations on the shared operations queue.
 */
class ToolParameterWriter(queueManager: BleOperationManager) : BleToolOperationsManager(queueManager) {

    /** The connection the queue writes through; status reads go to it directly. */
    val bleClient: BleConnection
        get() = queueManager.bleDeviceConnectionManager

    /** Status reads of the RP251's vendor characteristics. */
    val bleQueue: ToolParameterWriter
        get() = this

    /** Reads the characteristic [characteristicUuid] of the service [serviceUuid]. */
    fun read(serviceUuid: String, characteristicUuid: String): Observable<ByteArray> {
        return bleClient.readCharacteristic(serviceUuid, characteristicUuid, false)
    }

    /**
     * Queues one write of the access request; emits the WriteToolCommandBleOperationResult, which
     * carries the accesses on success and the throwable on failure.
     */
    override fun accessParameters(
        parameters: ParameterAccess?,
        memories: MemoryAccess?,
        tag: String,
        bleOperationPriority: BleOperationPriority
    ): Observable<*> {
        val operation = WriteToolCommandBleOperation(
            parameters, memories, tag, bleOperationPriority = bleOperationPriority
        )
        return queueManager.executeOperation(operation, WriteToolCommandBleOperationResult::class)
    }

    fun executeWithDefaults(
        parameterAccess: ParameterAccess,
        tag: String,
        priority: BleOperationPriority = BleOperationPriority.HIGH
    ): Observable<Any> {
        return accessParameters(parameterAccess, null, tag, priority) as Observable<Any>
    }

    fun sendMemoryAccess(
        memoryAccess: MemoryAccess,
        operationName: String,
        priority: BleOperationPriority = BleOperationPriority.HIGH
    ): Observable<Any> {
        return accessParameters(null, memoryAccess, operationName, priority) as Observable<Any>
    }

    /**
     * The RP251 opens no signed session of its own (its locking sync authorizes it, which the
     * control mode steps wait for): nothing is written, and the stream emits once so that the
     * steps that follow the authorization run.
     */
    fun authorizeSession(priority: BleOperationPriority): Observable<Any> {
        return Observable.just(true)
    }

}
