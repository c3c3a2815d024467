/*
 * Turns the results of BLE tool operations into values for the next processing step. A single
 * class handles every case, and its integer kind picks the branch inside apply. Cast kinds return
 * the input unchanged after a type check. Unwrapping kinds look at throwable and hand either the
 * payload or the error to h6.n_2, and two kinds reduce a write result to a Boolean. The companion
 * builds one instance per kind as a static field, some wrapped with asStep(), so the numbers in
 * those initializers must keep matching the when branches.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadActiveEventListContentBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadBatteryLevelBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadControlModeBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadFirmwareSummaryContentBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadHistoryEventListContentBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadLockStatusBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadNonceBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadNumberOfThreadsBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadPublicKeyConfigurationBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadStatusUpdateBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadToolLockingConfigurationBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadTorqueReactionShutOffBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.WriteRTCByteArrayBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.WriteToolCommandBleOperationResult

/**
 * Maps [BleOperationResult] values; [kind] selects which cast or unwrapping is applied.
 */
class BleOperationResultMapper(val kind: Int) : i6.o_2<Any, Any> {
    /**
     * Each branch first casts input with as, so a value of the wrong class throws
     * ClassCastException instead of being mapped, and nothing is kept between calls because the
     * result depends only on kind and input.
     */
    override fun apply(input: Any): Any {
        // Kinds 0 to 28 are matched exactly, and any other value, such as -1 or 30, falls to the
        // else branch and is treated as an RTC write result.
        return when(kind) {
            0 -> {
                val result = input as ReadNumberOfThreadsBleOperationResult
                if (result.throwable == null) {
                    // The !! means a result with neither a throwable nor a thread count throws
                    // NullPointerException here rather than producing an error value, and the same
                    // holds for every unwrapping branch that uses !! below.
                    h6.n_2.just<Any>(result.numberOfThreads!!)
                } else {
                    h6.n_2.error<Any>(result.throwable!!)
                }
            }
            // This cast-only kind returns the same object, narrowed to the torque shutoff type,
            // for callers that need the typed result itself.
            1 -> input as ReadTorqueReactionShutOffBleOperationResult
            2 -> {
                // Torque shutoff count.
                val result = input as ReadTorqueReactionShutOffBleOperationResult
                if (result.throwable == null) {
                    // Unlike the other unwrapping branches, the count is passed without !!, so a
                    // null count reaches h6.n_2.just unchanged.
                    h6.n_2.just(result.torqueReactionShutOffCount)
                } else {
                    h6.n_2.error(result.throwable!!)
                }
            }
            3 -> {
                val result = input as WriteToolCommandBleOperationResult
                // A result with throwable null yields true and any recorded throwable yields
                // false, so the error itself is dropped and only success is reported.
                if (result.throwable == null) {
                    true
                } else {
                    false
                }
            }
            // Kinds pair up as a cast followed by an unwrap of the same result class, for example
            // 4 and 5 here, and the same pattern holds for 6 and 7, 8 and 9, and most payload
            // types below.
            4 -> input as ReadStatusUpdateBleOperationResult
            5 -> {
                val result = input as ReadStatusUpdateBleOperationResult
                if (result.throwable == null) {
                    h6.n_2.just(result.bleStatusUpdate!!)
                } else {
                    h6.n_2.error(result.throwable!!)
                }
            }
            6 -> input as ReadControlModeBleOperationResult
            7 -> {
                val result = input as ReadControlModeBleOperationResult
                // This passes the whole control mode result to just, not a single field, so
                // downstream code reads its fields itself.
                if (result.throwable == null) {
                    h6.n_2.just(result)
                } else {
                    h6.n_2.error(result.throwable!!)
                }
            }
            8 -> input as WriteToolCommandBleOperationResult
            9 -> {
                val result = input as WriteToolCommandBleOperationResult
                // As with kind 7, the entire write result is forwarded on success rather than a
                // payload field.
                if (result.throwable == null) {
                    h6.n_2.just(result)
                } else {
                    h6.n_2.error(result.throwable!!)
                }
            }
            10 -> {
                // This performs the same check as kind 3, and both kinds exist as separate
                // companion fields.
                val result = input as WriteToolCommandBleOperationResult
                if (result.throwable == null) {
                    true
                } else {
                    false
                }
            }
            // Casting to the base type accepts any BleOperationResult subclass, so this kind only
            // rejects inputs outside that hierarchy, and kind 27 behaves identically.
            11 -> input as BleOperationResult
            12 -> input as ReadActiveEventListContentBleOperationResult
            13 -> {
                val result = input as ReadActiveEventListContentBleOperationResult
                if (result.throwable == null) {
                    // Active event lists and history event lists (kind 16) both unwrap
                    // bleEventListContent, so the two kinds differ only in the result class they
                    // require.
                    h6.n_2.just(result.bleEventListContent!!)
                } else {
                    h6.n_2.error(result.throwable!!)
                }
            }
            // Firmware summary has only this cast and no unwrapping kind.
            14 -> input as ReadFirmwareSummaryContentBleOperationResult
            15 -> input as ReadHistoryEventListContentBleOperationResult
            16 -> {
                val result = input as ReadHistoryEventListContentBleOperationResult
                if (result.throwable == null) {
                    h6.n_2.just(result.bleEventListContent!!)
                } else {
                    h6.n_2.error(result.throwable!!)
                }
            }
            17 -> input as ReadLockStatusBleOperationResult
            18 -> {
                val result = input as ReadLockStatusBleOperationResult
                if (result.throwable == null) {
                    h6.n_2.just(result.bleLockStatus!!)
                } else {
                    h6.n_2.error(result.throwable!!)
                }
            }
            19 -> input as ReadNonceBleOperationResult
            20 -> {
                val result = input as ReadNonceBleOperationResult
                if (result.throwable == null) {
                    h6.n_2.just(result.bleNonce!!)
                } else {
                    h6.n_2.error(result.throwable!!)
                }
            }
            21 -> input as ReadPublicKeyConfigurationBleOperationResult
            22 -> {
                val result = input as ReadPublicKeyConfigurationBleOperationResult
                if (result.throwable == null) {
                    h6.n_2.just(result.blePublicKeyConfiguration!!)
                } else {
                    h6.n_2.error(result.throwable!!)
                }
            }
            23 -> input as ReadToolLockingConfigurationBleOperationResult
            24 -> {
                val result = input as ReadToolLockingConfigurationBleOperationResult
                if (result.throwable == null) {
                    h6.n_2.just(result.bleToolLockingConfiguration!!)
                } else {
                    h6.n_2.error(result.throwable!!)
                }
            }
            25 -> input as ReadBatteryLevelBleOperationResult
            26 -> {
                val result = input as ReadBatteryLevelBleOperationResult
                if (result.throwable == null) {
                    h6.n_2.just(result.bleBatteryLevel!!)
                } else {
                    h6.n_2.error(result.throwable!!)
                }
            }
            27 -> input as BleOperationResult
            28 -> input as WriteRTCByteArrayBleOperationResult
            else -> {
                // For example, kind 29, as used by rtcByteArrayMapper, lands here, where throwable
                // null yields just(bleRTCByteArray) and a non-null throwable yields
                // error(throwable).
                val result = input as WriteRTCByteArrayBleOperationResult
                if (result.throwable == null) {
                    h6.n_2.just(result.bleRTCByteArray!!)
                } else {
                    h6.n_2.error(result.throwable!!)
                }
            }
        }
    }
    /**
     * These fields hold one shared instance per kind, and because apply reads nothing but kind and
     * input, each instance can be reused for any number of calls.
     */
    companion object {
        @JvmField
        val numberOfThreadsMapper = BleOperationResultMapper(0).asStep()

        @JvmField
        val torqueReactionShutOffsCast = BleOperationResultMapper(1)

        /**
         * Fields built with asStep() hold whatever asStep returns, not the mapper itself, so they
         * are not interchangeable with the cast-only fields.
         */
        @JvmField
        val torqueReactionShutOffsMapper = BleOperationResultMapper(2).asStep()

        @JvmField
        val writeCommandSuccessCheck = BleOperationResultMapper(3)

        @JvmField
        val statusUpdateCast = BleOperationResultMapper(4)

        @JvmField
        val statusUpdateMapper = BleOperationResultMapper(5)

        @JvmField
        val controlModeCast = BleOperationResultMapper(6)

        @JvmField
        val controlModeMapper = BleOperationResultMapper(7)

        @JvmField
        val writeCommandCast = BleOperationResultMapper(8)

        @JvmField
        val writeCommandMapper = BleOperationResultMapper(9)

        @JvmField
        val writeCommandSuccessCheckAlt = BleOperationResultMapper(10)

        @JvmField
        val passThrough = BleOperationResultMapper(11)

        @JvmField
        val activeEventListCast = BleOperationResultMapper(12)

        @JvmField
        val activeEventListMapper = BleOperationResultMapper(13).asStep()

        @JvmField
        val firmwareSummaryCast = BleOperationResultMapper(14)

        @JvmField
        val historyEventListCast = BleOperationResultMapper(15)

        @JvmField
        val historyEventListMapper = BleOperationResultMapper(16).asStep()

        @JvmField
        val lockStatusCast = BleOperationResultMapper(17)

        @JvmField
        val lockStatusMapper = BleOperationResultMapper(18).asStep()

        @JvmField
        val nonceCast = BleOperationResultMapper(19)

        @JvmField
        val nonceMapper = BleOperationResultMapper(20).asStep()

        @JvmField
        val publicKeyCast = BleOperationResultMapper(21)

        @JvmField
        val publicKeyMapper = BleOperationResultMapper(22).asStep()

        @JvmField
        val toolLockingCast = BleOperationResultMapper(23)

        @JvmField
        val toolLockingMapper = BleOperationResultMapper(24).asStep()

        @JvmField
        val batteryLevelCast = BleOperationResultMapper(25)

        @JvmField
        val batteryLevelMapper = BleOperationResultMapper(26).asStep()

        @JvmField
        val passThroughAlt = BleOperationResultMapper(27)

        @JvmField
        val rtcByteArrayCast = BleOperationResultMapper(28)

        /**
         * The value 29 is passed because no branch matches 29 explicitly, so it reaches the else
         * branch.
         */
        @JvmField
        val rtcByteArrayMapper = BleOperationResultMapper(29).asStep()
    }
}
