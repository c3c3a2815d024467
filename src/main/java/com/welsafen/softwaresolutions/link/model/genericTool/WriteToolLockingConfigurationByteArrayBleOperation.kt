/*
 * One queued write of the signed locking bytes. The write is retried, given at most 10 s, and
 * mapped to a result that carries the written bytes. A failure becomes a result holding the
 * throwable instead of a stream error.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import app.ble.uuid.GattServiceUuids
import com.welsafen.softwaresolutions.link.managers.BleConnection
import h6.n_2
import java.util.concurrent.TimeUnit

/**
 * Writes a signed tool locking configuration to the locking configuration characteristic, which
 * ReadToolLockingConfigurationBleOperation reads back.
 */
class WriteToolLockingConfigurationByteArrayBleOperation(
    private val bleToolLockingConfigurationByteArray: ByteArray,
    timeStamp: Long = System.currentTimeMillis(),
    tag: String? = TAG,
    priority: BleOperationPriority = BleOperationPriority.HIGH
) : BleOperation(timeStamp, tag, priority) {

    /**
     * The default tag of every such operation.
     */
    companion object {
        const val TAG = "WriteToolLockingConfigurationByteArrayBleOperation"
    }

    override fun execute(bleDeviceConnectionManager: BleConnection): n_2<out BleOperationResult> {
        // The timeout sits before onErrorReturn, so a timeout also reaches the queue as a result.
        // take(1) ends the stream after the first result.
        return bleDeviceConnectionManager.writeCharacteristicRetry(
            GattServiceUuids.uuid0502, GattServiceUuids.uuid0500, bleToolLockingConfigurationByteArray
        ).timeout(10, TimeUnit.SECONDS)
            .map {
                WriteToolLockingConfigurationByteArrayBleOperationResult(
                    bleToolLockingConfigurationByteArray = bleToolLockingConfigurationByteArray
                )
            }
            .onErrorReturn { WriteToolLockingConfigurationByteArrayBleOperationResult(it) }
            .take(1)
    }
}
