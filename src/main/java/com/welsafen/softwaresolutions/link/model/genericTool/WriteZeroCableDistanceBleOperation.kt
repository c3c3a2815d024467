/*
 * Writes a one-byte command to a connected tool over BLE and reports the outcome as a
 * cable-distance result. The characteristic and service addresses are chosen from the tool's
 * model, and the write is bounded by a ten-second timeout. Success maps to a result carrying zero,
 * and any error maps to a result carrying the throwable.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import com.welsafen.softwaresolutions.link.managers.BleConnection
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import h6.n_2
import java.util.concurrent.TimeUnit

class WriteZeroCableDistanceBleOperation(private val registeredBLEGenericTool: RegisteredBLEGenericTool?, bleOperationInitiatorId: Long, description: String?, bleOperationPriority: BleOperationPriority) : BleOperation(bleOperationInitiatorId, description, bleOperationPriority) {

    /**
     * Re-evaluated on each read. A null tool falls to the second address, and serviceUUIDAddress
     * makes the same choice, so the two addresses always belong together.
     */
    private val characteristicUUIDAddress: String
        get() = if (registeredBLEGenericTool != null && GenericToolType.isFlexShaftDrainCleanerTool(registeredBLEGenericTool.connectedToolModel)) {
            "91ae0104-2ba0-4165-be19-32408fa44859"
        } else "d0ec0106-dba1-4933-863f-cca848aa6243"

    private val serviceUUIDAddress: String
        get() = if (registeredBLEGenericTool != null && GenericToolType.isFlexShaftDrainCleanerTool(registeredBLEGenericTool.connectedToolModel)) {
            "91ae0100-2ba0-4165-be19-32408fa44859"
        } else "d0ec0100-dba1-4933-863f-cca848aa6243"

    @SuppressLint("LongLogTag")
    override fun execute(bleDeviceConnectionManager: BleConnection): n_2<out BleOperationResult> {
        val gTrue = (1).toByte()
        val command = byteArrayOf(gTrue)
        // onErrorReturn follows timeout, so a write still pending after ten seconds ends as an
        // error result instead of failing the stream; take(1) keeps only the first result.
        return bleDeviceConnectionManager.writeCharacteristicRetry(characteristicUUIDAddress, serviceUUIDAddress, command)
            .timeout(10L, TimeUnit.SECONDS)
            .map { _ -> WriteCableDistanceBleOperationResult(0.toShort()) }
            .onErrorReturn { throwable: Throwable -> WriteCableDistanceBleOperationResult(throwable) }
            .take(1)
            .doOnNext { bleOperationResult: WriteCableDistanceBleOperationResult -> }
    }

    companion object {
        const val TAG = "WriteZeroCableDistanceBleOperation"
        private const val ONE = (1).toByte()
    }
}
