/*
 * Reads the cable distance from a tool over BLE by subscribing to a characteristic chosen by tool
 * model and decoding the first notification as a signed little-endian 16-bit value. Flex-shaft
 * drain cleaners use their own characteristic and service, while any other model or a null tool
 * uses the defaults. Timeouts and parse failures are returned as a result that holds the
 * throwable.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import com.welsafen.softwaresolutions.link.managers.BleConnection
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import h6.n_2
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

class ReadCableDistanceBleOperation(
  private val registeredBLEGenericTool: RegisteredBLEGenericTool?,
  timeoutMillis: Long,
  label: String?,
  bleOperationPriority: BleOperationPriority
): BleOperation(timeoutMillis, label, bleOperationPriority) {

  private val characteristicUUIDAddress: String
    get() {
      // Evaluated on each access, so a change to the registered tool's model changes the UUID used
      // by later calls.
      return if (registeredBLEGenericTool != null && GenericToolType.isFlexShaftDrainCleanerTool(registeredBLEGenericTool.connectedToolModel)) {
        "91ae0103-2ba0-4165-be19-32408fa44859"
      } else {
        "d0ec0105-dba1-4933-863f-cca848aa6243"
      }
    }

  private val serviceUUIDAddress: String
    get() {
      return if (registeredBLEGenericTool != null && GenericToolType.isFlexShaftDrainCleanerTool(registeredBLEGenericTool.connectedToolModel)) {
        "91ae0100-2ba0-4165-be19-32408fa44859"
      } else {
        "d0ec0100-dba1-4933-863f-cca848aa6243"
      }
    }

  @SuppressLint("LongLogTag")
  override fun execute(bleDeviceConnectionManager: BleConnection): n_2<out BleOperationResult> {
    // Ten seconds without a notification, or an exception in extractData, yields a single error
    // result; take(1) stops after the first result.
    val observable = bleDeviceConnectionManager.subscribeCharacteristic(characteristicUUIDAddress, serviceUUIDAddress)
      .timeout(10, TimeUnit.SECONDS)
      .map { extractData(it) }
      .onErrorReturn { ReadCableDistanceBleOperationResult(it) }
      .take(1)
      .doOnNext {
        it.cableDistance
      }

    return observable
  }

  companion object {
    const val TAG = "ReadCableDistanceBleOperation"

    /**
     * Reads two bytes, low byte first, so [0x10, 0x27] gives 10000 and [0xFF, 0xFF] gives -1;
     * fewer than two bytes throw BufferUnderflowException, and extra bytes are ignored.
     */
    fun extractData(byteArray: ByteArray): ReadCableDistanceBleOperationResult {
      var cableDistance: Short
      with(ByteBuffer.wrap(byteArray)) {
        order(ByteOrder.LITTLE_ENDIAN)
        cableDistance = short
      }

      return ReadCableDistanceBleOperationResult(cableDistance)
    }
  }
}
