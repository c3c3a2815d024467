/*
 * Reads the device's control mode by subscribing to a characteristic and turning the first access
 * response for parameter 31 into a ReadControlModeBleOperationResult. Packets for other parameters
 * are dropped. If no matching packet arrives within 10 seconds, or a packet fails to parse, the
 * error becomes a result carrying the throwable. take(1) ends the stream after one result, whether
 * it holds a value or an error.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import ble.BleConstants
import com.welsafen.softwaresolutions.link.managers.BleConnection
import h6.n_2
import java.util.concurrent.TimeUnit
import app.tool.proto.AccessResponse

class ReadControlModeBleOperation(
    timestamp: Long = System.currentTimeMillis(),
    tag: String? = TAG,
    bleOperationPriority: BleOperationPriority = BleOperationPriority.HIGH
) :
    BleOperation(
        requestTime = timestamp,
        tag = tag,
        bleOperationPriority = bleOperationPriority
    ) {

    @SuppressLint("LongLogTag")
    override fun execute(bleDeviceConnectionManager: BleConnection): n_2<out BleOperationResult> {
        val uuidReadDeviceId = BleConstants.UUID_SERVICE_3
        val uuidDeviceId = BleConstants.UUID_CHARACTERISTIC_3_00
        return bleDeviceConnectionManager.subscribeCharacteristic(
            uuidDeviceId,
            uuidReadDeviceId
        )
            // keep only responses for parameter 31
            .filter {
                AccessResponse.parseFrom(it).parameterValue.id == 31
            }
            .timeout(10L, TimeUnit.SECONDS)
            .map {
                val actual = extractData(it)
                actual
            }
            .onErrorReturn { ReadControlModeBleOperationResult(throwable = it) }
            .take(1)
            .doOnNext { it.toString() }
    }

    companion object {
        private const val TAG: String = "ReadControlModeBleOperation"
        /**
         * Parse errors are not caught here; inside execute they reach onErrorReturn and become an
         * error result.
         */
        fun extractData(byteArray: ByteArray): ReadControlModeBleOperationResult {
            // The bytes are parsed a second time here. The option value the mode is written as
            // (ParameterAccessAsValueType.OPTION) is the control mode.
            val data = AccessResponse.parseFrom(byteArray).parameterValue.optionValue
            // The control mode is the value of the option the parameter holds.
            return ReadControlModeBleOperationResult(controlModeValue = data.value)
        }

    }
}
