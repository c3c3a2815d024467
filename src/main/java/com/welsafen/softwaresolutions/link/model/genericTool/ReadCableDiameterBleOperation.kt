/*
 * Reads a tool's cable diameter over BLE by subscribing to one characteristic and decoding its
 * first notification with extractData. Flex-shaft drain cleaner models use a different service and
 * characteristic pair. Failures come back as a result that holds the throwable, not as errors.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import com.welsafen.softwaresolutions.link.managers.BleConnection
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import h6.n_2
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Objects
import java.util.concurrent.TimeUnit

class ReadCableDiameterBleOperation(
  private val registeredBLEGenericTool: RegisteredBLEGenericTool?,
  timeoutMillis: Long,
  label: String?,
  bleOperationPriority: BleOperationPriority
): BleOperation(timeoutMillis, label, bleOperationPriority) {

  private val characteristicUUIDAddress: String
    get() {
      // Recomputed on every access; a null tool or any model that is not a flex-shaft drain
      // cleaner falls through to the default pair.
      return if (registeredBLEGenericTool != null && GenericToolType.isFlexShaftDrainCleanerTool(registeredBLEGenericTool.connectedToolModel)) {
        "91ae010c-2ba0-4165-be19-32408fa44859"
      } else {
        "d0ec0101-dba1-4933-863f-cca848aa6243"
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
    // No notification within 10 seconds, or an exception thrown in extractData, becomes one result
    // carrying the throwable; take(1) ends the subscription after the first result.
    val observable = bleDeviceConnectionManager.subscribeCharacteristic(characteristicUUIDAddress, serviceUUIDAddress)
      .timeout(10, TimeUnit.SECONDS)
      .map { extractData(it) }
      .onErrorReturn { ReadCableDiameterBleOperationResult(it) }
      .take(1)
      .doOnNext {
        Objects.toString(it.cableDiameter)
      }

    return observable
  }

  companion object {
    const val TAG = "ReadCableDiameterBleOperation"

    /**
     * Only the first byte is read, as unsigned, so 0xC8 gives 200; an empty array throws
     * BufferUnderflowException.
     */
    fun extractData(byteArray: ByteArray): ReadCableDiameterBleOperationResult {
      var cableDiameter: Byte
      with(ByteBuffer.wrap(byteArray)) {
        order(ByteOrder.LITTLE_ENDIAN)
        cableDiameter = get()
      }

      return ReadCableDiameterBleOperationResult(cableDiameter.toUByte())
    }
  }
}
