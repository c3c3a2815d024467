/*
 * Adapts BLE operation results for the code that chains them: each constant of the enum below is a
 * stateless function object, used through apply, accept or test. The Cast constants only narrow an
 * untyped item to one result type. The Value and Result constants also check the result's
 * throwable: when it is null they return h6.n_2.just of a field or of the result, and otherwise
 * h6.n_2.error with that throwable. Each constant overrides exactly one method, and the other two
 * fall back to the enum-level defaults at the bottom.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.CharacteristicNotification
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.CalibrateRealTimeClockBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadActiveEventCodesBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadCableDiameterBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadCableDistanceBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadCableLengthBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadEventCodesHistoryBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadFirmwareVersionsBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadMetricDisplayBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadNumberOfThreadsBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.WriteCableDistanceBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.WriteMetricDisplayBleOperationResult

/**
 * Constants hold no state, so each instance can be shared across calls; an item of the wrong type
 * surfaces as a ClassCastException from whichever method is called.
 */
enum class BleResultMapper : i6.o_2<Any, Any>, i6.g<Any>, i6.p_2<Any> {

    cableDiameterCast {
        override fun apply(item: Any): Any {
            // Returns the same object; the only effect is the type check, which throws
            // ClassCastException for any other type.
            return item as ReadCableDiameterBleOperationResult
        }
    },
    cableDiameterValue {
        override fun apply(item: Any): Any {
            val result = item as ReadCableDiameterBleOperationResult
            return when {
                // When throwable is null the diameter must be set, since !! throws
                // NullPointerException on a null field; the other Value constants below follow the
                // same rule for their fields.
                result.throwable == null -> h6.n_2.just(result.cableDiameter!!)
                else -> h6.n_2.error(result.throwable!!)
            }
        }
    },
    cableDistanceCast {
        override fun apply(item: Any): Any {
            return item as ReadCableDistanceBleOperationResult
        }
    },
    cableDistanceValue {
        override fun apply(item: Any): Any {
            val result = item as ReadCableDistanceBleOperationResult
            return when {
                result.throwable == null -> h6.n_2.just(result.cableDistance!!)
                else -> h6.n_2.error(result.throwable!!)
            }
        }
    },
    cableLengthCast {
        override fun apply(item: Any): Any {
            return item as ReadCableLengthBleOperationResult
        }
    },
    cableLengthValue {
        override fun apply(item: Any): Any {
            val result = item as ReadCableLengthBleOperationResult
            return when {
                result.throwable == null -> h6.n_2.just(result.cableLength!!)
                else -> h6.n_2.error(result.throwable!!)
            }
        }
    },
    metricDisplayCast {
        override fun apply(item: Any): Any {
            return item as ReadMetricDisplayBleOperationResult
        }
    },
    metricDisplayValue {
        override fun apply(item: Any): Any {
            val result = item as ReadMetricDisplayBleOperationResult
            return when {
                result.throwable == null -> h6.n_2.just(result.isMetricDisplay!!)
                else -> h6.n_2.error(result.throwable!!)
            }
        }
    },
    resultPassThroughOrError {
        override fun apply(item: Any): Any {
            val result = item as BleOperationResult
            return when {
                // Wraps the whole result rather than one field, so it accepts any
                // BleOperationResult subtype.
                result.throwable == null -> h6.n_2.just(result)
                else -> h6.n_2.error(result.throwable!!)
            }
        }
    },
    writeMetricDisplayCast {
        override fun apply(item: Any): Any {
            return item as WriteMetricDisplayBleOperationResult
        }
    },
    writeMetricDisplayValue {
        override fun apply(item: Any): Any {
            val result = item as WriteMetricDisplayBleOperationResult
            return when {
                result.throwable == null -> h6.n_2.just(result.isMetricDisplay!!)
                else -> h6.n_2.error(result.throwable!!)
            }
        }
    },
    writeCableDistanceCast {
        override fun apply(item: Any): Any {
            return item as WriteCableDistanceBleOperationResult
        }
    },
    writeCableDistanceValue {
        override fun apply(item: Any): Any {
            val result = item as WriteCableDistanceBleOperationResult
            return when {
                result.throwable == null -> h6.n_2.just(result.cableDistance!!)
                else -> h6.n_2.error(result.throwable!!)
            }
        }
    },
    calibrateClockCast {
        override fun apply(item: Any): Any {
            return item as CalibrateRealTimeClockBleOperationResult
        }
    },
    calibrateClockResult {
        override fun apply(item: Any): Any {
            val result = item as CalibrateRealTimeClockBleOperationResult
            return when {
                // Same check as resultPassThroughOrError, but the cast first narrows to
                // CalibrateRealTimeClockBleOperationResult, so other result types fail with
                // ClassCastException.
                result.throwable == null -> h6.n_2.just(result)
                else -> h6.n_2.error(result.throwable!!)
            }
        }
    },
    activeEventCodesCast {
        override fun apply(item: Any): Any {
            return item as ReadActiveEventCodesBleOperationResult
        }
    },
    activeEventCodesList {
        override fun apply(item: Any): Any {
            val result = item as ReadActiveEventCodesBleOperationResult
            // Returns the list as it is, without consulting throwable or wrapping it in h6.n_2;
            // eventCodesHistoryList works the same way.
            return result.bleEventCodeList
        }
    },
    eventCodesHistoryCast {
        override fun apply(item: Any): Any {
            return item as ReadEventCodesHistoryBleOperationResult
        }
    },
    eventCodesHistoryList {
        override fun apply(item: Any): Any {
            val result = item as ReadEventCodesHistoryBleOperationResult
            return result.bleEventCodeList
        }
    },
    firmwareVersionsCast {
        override fun apply(item: Any): Any {
            return item as ReadFirmwareVersionsBleOperationResult
        }
    },
    firmwareVersionsList {
        override fun apply(item: Any): Any {
            val result = item as ReadFirmwareVersionsBleOperationResult
            // Branches are tried in order: throwable null gives just(list) whatever
            // shouldStopRetrying says; throwable set with shouldStopRetrying true gives empty;
            // throwable set with the flag false gives error.
            return when {
                result.throwable == null -> h6.n_2.just(result.mBleFirmwareImagesList)
                result.shouldStopRetrying -> h6.n_2.empty<Any>()
                else -> h6.n_2.error(result.throwable!!)
            }
        }
    },
    identity {
        override fun apply(item: Any): Any {
            return item as BleOperationResult
        }
    },
    printErrorA {
        // The four printError constants share this body: cast to Throwable and print its stack
        // trace, or throw ClassCastException for a non-Throwable item.
        override fun accept(item: Any) {
            (item as Throwable).printStackTrace()
        }
    },
    printErrorB {
        override fun accept(item: Any) {
            (item as Throwable).printStackTrace()
        }
    },
    printErrorC {
        override fun accept(item: Any) {
            (item as Throwable).printStackTrace()
        }
    },
    printErrorD {
        override fun accept(item: Any) {
            (item as Throwable).printStackTrace()
        }
    },
    numberOfThreadsCastA {
        override fun apply(item: Any): Any {
            return item as ReadNumberOfThreadsBleOperationResult
        }
    },
    numberOfThreadsCastB {
        override fun apply(item: Any): Any {
            return item as ReadNumberOfThreadsBleOperationResult
        }
    },
    characteristicValue {
        override fun apply(item: Any): Any {
            // The value may be null here; the enum's test default checks that same field for null.
            return (item as CharacteristicNotification).value
        }
    },
    numberOfThreadsCast {
        override fun apply(item: Any): Any {
            return item as ReadNumberOfThreadsBleOperationResult
        }

    };

    /**
     * No constant overrides test, so every constant returns true only for a
     * CharacteristicNotification whose value is non-null.
     */
    override fun test(item: Any): Boolean {
        return (item as CharacteristicNotification).value != null
    }

    /**
     * Fallback apply for the four printError constants, which override only accept; it casts to
     * ReadNumberOfThreadsBleOperationResult and returns the item unchanged.
     */
    override fun apply(item: Any): Any {
        return item as ReadNumberOfThreadsBleOperationResult
    }

    /**
     * Fallback accept for every constant except the printError ones.
     */
    override fun accept(item: Any) {
        (item as Throwable).printStackTrace()
    }
}
