/*
 * Reads the cable length over BLE from one fixed characteristic and service, with no choice by
 * model, and decodes the first byte of the first notification as an unsigned length.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import com.welsafen.softwaresolutions.link.managers.BleConnection
import h6.n_2
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Objects
import java.util.concurrent.TimeUnit

class ReadCableLengthBleOperation(timeoutMillis: Long, label: String?, bleOperationPriority: BleOperationPriority): BleOperation(timeoutMillis, label, bleOperationPriority) {
  override fun execute(bleDeviceConnectionManager: BleConnection): n_2<out BleOperationResult> {
    // A 10-second timeout or a parse error becomes one result holding the throwable; take(1) stops
    // after the first result.
    val observable = bleDeviceConnectionManager.subscribeCharacteristic(
      "d0ec0102-dba1-4933-863f-cca848aa6243",
      "d0ec0100-dba1-4933-863f-cca848aa6243")
      .timeout(10, TimeUnit.SECONDS)
      .map { extractData(it) }
      .onErrorReturn { ReadCableLengthBleOperationResult(it) }
      .take(1)
      .doOnNext {
        Objects.toString(it.cableLength)
      }

    return observable
  }

  companion object {
    const val TAG = "ReadCableLengthBleOperation"

    /**
     * A first byte of 0xFA gives 250; an empty array throws BufferUnderflowException.
     */
    fun extractData(byteArray: ByteArray): ReadCableLengthBleOperationResult {
      var cableLength: Byte
      with(ByteBuffer.wrap(byteArray)) {
        order(ByteOrder.LITTLE_ENDIAN)
        cableLength = get()
      }

      return ReadCableLengthBleOperationResult(cableLength.toUByte())
    }
  }
}
