/*
 * Reads one battery status report from the tool. execute subscribes to a vendor characteristic,
 * and extractData decodes the first notification into a ReadStatusUpdateBleOperationResult.
 * extractData sits in the companion object, keeps no state and can be called on its own. A failure
 * comes back as a result that holds the exception, not as an error.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import com.welsafen.softwaresolutions.link.managers.BleConnection
import h6.n_2
import app.tool.proto.AccessResponse
import app.ble.uuid.VendorUuidsB
import java.util.concurrent.TimeUnit

/**
 * The defaults stamp the operation with its construction time and HIGH priority, and all three
 * values go straight to BleOperation.
 */
class ReadStatusUpdateBleOperation(
    timestamp: Long = System.currentTimeMillis(),
    name: String? = "ReadStatusUpdateBleOperation",
    priority: BleOperationPriority = BleOperationPriority.HIGH,
) : BleOperation(timestamp, name, priority) {
    @SuppressLint("LongLogTag")
    override fun execute(bleDeviceConnectionManager: BleConnection): n_2<out BleOperationResult> {
        // onErrorReturn comes before take(1), so a 10-second timeout or a parse failure inside
        // extractData becomes a single result that carries the exception. take(1) then ends the
        // chain after the first item.
        return bleDeviceConnectionManager.subscribeCharacteristic(
            VendorUuidsB.vendorUuidA102,
            VendorUuidsB.vendorUuidA100
        ).timeout(10, TimeUnit.SECONDS)
            .map { extractData(it) }
            .onErrorReturn { ReadStatusUpdateBleOperationResult(exception = it) }
            .take(1)
            .doOnNext {
                it.toString()
            }
    }

    companion object {
        private const val TAG = "ReadStatusUpdateBleOperation"
        fun extractData(byteArray: ByteArray): ReadStatusUpdateBleOperationResult {
            // parseFrom throws on bytes that are not a valid AccessResponse, and execute turns
            // that into the exception result.
            val accessResponse = AccessResponse.parseFrom(byteArray)

            val resultingBattery = accessResponse.memoryValue.batteryStatus

            // The ten battery fields are copied one to one, with no scaling or checks.
            val bleStatusUpdate = BleStatusUpdate(
                errorFlagsValue = resultingBattery.errorFlags,
                controlFlagsValue = resultingBattery.controlFlags,
                cycleCountTotal = resultingBattery.cycleCountTotal,
                cycleCountService = resultingBattery.cycleCountService,
                cycleCountTillService = resultingBattery.cycleCountTillService,
                userFlagsValue = resultingBattery.userFlags,
                coinCellCapacityUsed = resultingBattery.coinCellCapacityUsed,
                coinCellCapacityRemain = resultingBattery.coinCellCapacityRemain,
                batteryVoltage = resultingBattery.batteryVoltage,
                toolTemperature = resultingBattery.toolTemperature
            )

            return ReadStatusUpdateBleOperationResult(bleStatusUpdate = bleStatusUpdate)
        }
    }

}
