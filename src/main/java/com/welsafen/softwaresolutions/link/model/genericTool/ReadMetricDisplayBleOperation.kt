/*
 * Reads whether a tool shows metric units by subscribing to one characteristic and decoding the
 * first byte of its first notification. Which service and characteristic UUIDs are used depends on
 * the connected tool. Flex shaft drain cleaners use one pair, and every other tool uses the other
 * pair, which includes the case where no registered tool is given. The stream ends after one
 * result, and a timeout or decode error is returned as a result that carries the throwable, not as
 * an error.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import com.welsafen.softwaresolutions.link.managers.BleConnection
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import io.reactivex.rxjava3.core.Observable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

class ReadMetricDisplayBleOperation(
    private val registeredBLEGenericTool: RegisteredBLEGenericTool?,
    timestamp: Long,
    name: String?,
    bleOperationPriority : BleOperationPriority
) : BleOperation(timestamp, name, bleOperationPriority) {

    companion object {
        const val TAG = "ReadMetricDisplayBleOperation"

        /**
         * Only the first byte is read, so the little-endian setting has no effect on the value. An
         * empty array makes get throw BufferUnderflowException, which execute turns into a failed
         * result.
         */
        fun extractData(byteArray: ByteArray) : ReadMetricDisplayBleOperationResult {
            val bb = ByteBuffer.wrap(byteArray)
            bb.order(ByteOrder.LITTLE_ENDIAN)
            return ReadMetricDisplayBleOperationResult(bb.get())
        }
    }
    @SuppressLint("LongLogTag")
    override fun execute(bleDeviceConnectionManager: BleConnection): Observable<out BleOperationResult> {
        // The timeout gives up after 10 seconds without a notification, and take(1) stops
        // listening after the first result.
        return bleDeviceConnectionManager.subscribeCharacteristic(
            characteristicUUID = getCharacteristicUUIDAddress(),
            serviceUUID = getServiceUUIDAddress()
        )
            .timeout(10, TimeUnit.SECONDS)
            .map { byteArray -> extractData(byteArray) }
            .onErrorReturn { throwable -> ReadMetricDisplayBleOperationResult(throwable) }
            .take(1)
            .doOnNext{ value ->
                value.isMetricDisplay
            }
    }

    /**
     * UUID address for a characteristic to be executed in an operation
     *
     * @return the address of a characteristic to be executed in an operation
     */
    private fun getCharacteristicUUIDAddress(): String {
        // The characteristic must belong to the service chosen by getServiceUUIDAddress. Both
        // functions test the same condition, so they always pick a matching pair.
        return if(registeredBLEGenericTool != null && GenericToolType.isFlexShaftDrainCleanerTool(registeredBLEGenericTool.getConnectedToolModel()) )
            "91ae0101-2ba0-4165-be19-32408fa44859"
        else
            "d0ec0103-dba1-4933-863f-cca848aa6243"
    }

    /**
     * UUID address for a service to be executed in an operation
     *
     * @return the address of a service to be executed in an operation
     */
    private fun getServiceUUIDAddress(): String {
        // A null registeredBLEGenericTool falls through to the non-flex-shaft service.
        return if(registeredBLEGenericTool != null && GenericToolType.isFlexShaftDrainCleanerTool(registeredBLEGenericTool.getConnectedToolModel()) )
            "91ae0100-2ba0-4165-be19-32408fa44859"
        else
            "d0ec0100-dba1-4933-863f-cca848aa6243"
    }

}
