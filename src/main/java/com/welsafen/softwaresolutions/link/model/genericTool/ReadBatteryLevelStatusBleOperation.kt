/*
 * Reads a battery level status characteristic once over BLE and decodes it into a
 * BleBatteryLevelStatus. execute subscribes through BleConnection with a ten-second timeout,
 * parses with extractData, folds errors into a result holding the throwable and keeps the first
 * item. extractData reads three fixed bytes, builds flags from the first byte and a power state
 * from values taken from the second and third, then reads optional trailing fields only when their
 * flag is set.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import app.ble.uuid.GattServiceUuids
import com.welsafen.softwaresolutions.link.managers.BleConnection
import h6.n_2
import app.bits.BitExtractor.extractBits as extractBit
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

class ReadBatteryLevelStatusBleOperation(
    timestampMillis: Long = System.currentTimeMillis(),
    name: String? = "ReadBatteryLevelStatusBleOperation",
    bleOperationPriority: BleOperationPriority = BleOperationPriority.HIGH
) : BleOperation(timestampMillis, name, bleOperationPriority) {

    @SuppressLint("LongLogTag")
    override fun execute(bleDeviceConnectionManager: BleConnection): n_2<out BleOperationResult> {
        val logTag = GattServiceUuids.LOG_TAG
        return bleDeviceConnectionManager.subscribeCharacteristic(
            GattServiceUuids.UUID_SERVICE_SPECIFIC_2BED,
            GattServiceUuids.UUID_SERVICE_BATTERY
        )
            .timeout(10, TimeUnit.SECONDS)
            .map { bytes -> extractData(bytes) }
            .onErrorReturn { throwable -> ReadBatteryLevelStatusBleOperationResult(throwable) }
            .take(1)
            .doOnNext { value -> value.toString() }
    }

    companion object {
        private const val TAG = "ReadBatteryLevelStatusBleOperation"

        fun extractData(byteArray: ByteArray): ReadBatteryLevelStatusBleOperationResult {
            // The three unconditional get() calls mean a payload under three bytes throws
            // BufferUnderflowException, as does one missing a flagged optional field.
            val buffer = ByteBuffer.wrap(byteArray)
            buffer.order(ByteOrder.LITTLE_ENDIAN)

            val data0 = buffer.get()
            val data1 = buffer.get()
            val data2 = buffer.get()

            // Two extractBit results are combined as a two-digit binary number, first + second *
            // 2. If both return 1, the field is 3.
            val bytesFast = extractBit(data1, 1, 2) +
                    extractBit(data1, 1, 3) * 0b10
            val batteryOperationalTimeFast = bytesFast.toByte()

            val slowOffsetFromLatestFull = extractBit(data1, 1, 4) +
                    extractBit(data1, 1, 5) * 0b10
            val batteryTimeToFullChargeSlow = slowOffsetFromLatestFull.toByte()

            val fullOffsetFromLatestFull = extractBit(data1, 1, 6) +
                    extractBit(data1, 1, 7) * 0b10
            val batteryTimeToFullCharge = fullOffsetFromLatestFull.toByte()

            // This field spans both bytes: its low part comes from data1 and its high part from
            // data2.
            val fullOperationalOffsetFromLatestFull = extractBit(data1, 1, 8) +
                    extractBit(data2, 1, 1) * 0b10
            val batteryOperationalTimeFull = fullOperationalOffsetFromLatestFull.toByte()

            // Three results combine as first + second * 2 + third * 4, so values run from 0 to 7
            // when each call returns 0 or 1; e.g. 1, 0, 1 gives 5.
            val slowBytesFast = extractBit(data2, 1, 2) +
                    extractBit(data2, 1, 3) * 0b10 +
                    extractBit(data2, 1, 4) * 0b100
            val batteryTimeToFullChargeFast = slowBytesFast.toByte()

            val slowOperationalBytesFast = extractBit(data2, 1, 5) +
                    extractBit(data2, 1, 6) * 0b10 +
                    extractBit(data2, 1, 7) * 0b100
            val batteryTimeToFullChargeOperational = slowOperationalBytesFast.toByte()

            // Each flag is true only when extractBit returns exactly 1 for it. These flags decide
            // which optional fields are read below.
            val bleBatteryLevelStatusFlag = BleBatteryLevelStatus.Flags(
                identifierPresent = extractBit(data0, 1, 1) == 0b1,
                batteryLevelPresent = extractBit(data0, 1, 2) == 0b1,
                additionalStatusPresent = extractBit(data0, 1, 3) == 0b1
            )

            val bleBatteryLevelStatusPowerState = BleBatteryLevelStatus.PowerState(
                batteryPresent = extractBit(data1, 1, 1) == 0b1,
                wiredExternalPowerSourceConnected = batteryOperationalTimeFast,
                wirelessExternalPowerSourceConnected = batteryTimeToFullChargeSlow,
                batteryChargeState = batteryTimeToFullCharge,
                batteryChargeLevel = batteryOperationalTimeFull,
                chargingType = batteryTimeToFullChargeFast,
                chargingFaultReason = batteryTimeToFullChargeOperational
            )

            val bleBatteryLevelStatus = BleBatteryLevelStatus(
                flags = bleBatteryLevelStatusFlag,
                powerState = bleBatteryLevelStatusPowerState
            )

            // The optional fields must be read in this order (identifier, level, additional
            // status), because each get advances the buffer position past the previous field.
            if (bleBatteryLevelStatus.flags.identifierPresent)
                // Little-endian order applies here: the bytes 0x34 0x12 give 0x1234, and toUShort
                // keeps values above 0x7FFF positive.
                bleBatteryLevelStatus.identifier = buffer.getShort().toUShort()

            if (bleBatteryLevelStatus.flags.batteryLevelPresent)
                bleBatteryLevelStatus.batteryLevel = buffer.get().toInt()

            if (bleBatteryLevelStatus.flags.additionalStatusPresent) {
                val ext = buffer.get()
                // serviceRequired combines two extractBit results as first + second * 2, while
                // batteryFault is true only for a result of 1.
                bleBatteryLevelStatus.additionalStatus = BleBatteryLevelStatus.AdditionalStatus(
                    serviceRequired = (extractBit(ext, 1, 1) +
                            extractBit(ext, 1, 2) * 0b10).toByte(),
                    batteryFault = extractBit(ext, 1, 3) == 0b1
                )
            }

            return ReadBatteryLevelStatusBleOperationResult(
                bleBatteryLevelStatus = bleBatteryLevelStatus
            )
        }
    }
}
