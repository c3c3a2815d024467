/*
 * Writes a one-byte display-unit flag to a tool characteristic and reports the first byte the
 * write returns. The service and characteristic addresses are picked on each call from the
 * registered tool's model. A null tool or a non-matching model falls back to the second address
 * pair. Errors, including the 10-second timeout, come back as a result holding the throwable.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import com.welsafen.softwaresolutions.link.managers.BleConnection
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import h6.n_2
import java.util.concurrent.TimeUnit

class WriteMetricDisplayBleOperation(
    private val registeredBLEGenericTool: RegisteredBLEGenericTool?,
    private val isMetricDisplay: Boolean,
    timeStamp: Long,
    TAG: String?,
    bleOperationPriority: BleOperationPriority
) :
    BleOperation(timeStamp, TAG, bleOperationPriority) {
    companion object {
        const val TAG = "WriteMetricDisplayBleOperation"
        const val ZERO: Byte = 0x00
        const val ONE: Byte = 0x01
    }

    /**
     * Uses the same test as serviceUUIDAddress, so the characteristic and service always come from
     * one matching pair.
     */
    private val characteristicUUIDAddress: String
        get() =
            if (registeredBLEGenericTool != null
                && GenericToolType.isFlexShaftDrainCleanerTool(registeredBLEGenericTool.connectedToolModel)
            ) "91ae0101-2ba0-4165-be19-32408fa44859"
            else "d0ec0103-dba1-4933-863f-cca848aa6243"

    private val serviceUUIDAddress: String
        get() = if (registeredBLEGenericTool != null
            && GenericToolType.isFlexShaftDrainCleanerTool(registeredBLEGenericTool.connectedToolModel)
        )
            "91ae0100-2ba0-4165-be19-32408fa44859"
        else "d0ec0100-dba1-4933-863f-cca848aa6243"

    override fun execute(
        bleDeviceConnectionManager: BleConnection
    ): n_2<out BleOperationResult> {

        // For example, isMetricDisplay true sends the single byte 0x01, and false sends 0x00.
        val value = byteArrayOf(if (isMetricDisplay) ONE else ZERO)

        return bleDeviceConnectionManager.writeCharacteristicRetry(
            characteristicUUIDAddress, serviceUUIDAddress, value
        )
            .timeout(10, TimeUnit.SECONDS)
            .map {
                // Takes the first byte of the array the write returns. An empty array would fail
                // here, and onErrorReturn below still turns that failure into a result.
                WriteMetricDisplayBleOperationResult(it[0])
            }
            .onErrorReturn { WriteMetricDisplayBleOperationResult(it) }
            .take(1)
            .doOnNext {

            }
    }
}
