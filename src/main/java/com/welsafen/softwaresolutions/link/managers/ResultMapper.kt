/*
 * Holds several small stream functions in one class; the kind given at construction picks what
 * each one does. As a one-argument function it casts BLE operation results, and it turns
 * lock-configuration and RP251 results into a value or an error based on their throwable. It also
 * wraps a locking configuration in a ValueHolder and converts ordering-information DTOs into model
 * lists. As a predicate it reports whether a drain cleaner or RP251 read is all completed, and as
 * a two-argument function it pairs two ints into Bounds. The companion keeps one shared instance
 * per kind.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.OrderingInformation
import com.welsafen.softwaresolutions.link.model.OrderingInformationEndItem
import com.welsafen.softwaresolutions.link.model.OrderingInformationEndItemStandardEquipment
import com.welsafen.softwaresolutions.link.model.genericTool.BleToolLockingConfiguration
import com.welsafen.softwaresolutions.link.model.genericTool.ReadDrainCleanerRunDataBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadRP251UsageDataBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.WriteToolLockingConfigurationByteArrayBleOperationResult
import com.welsafen.softwaresolutions.link.utils.ValueHolder
import com.welsafen.softwaresolutions.link.webservices.dto.OrderingInformationDTO
import h6.n_2
import i6.c_2
import i6.o_2
import i6.p_2

class ResultMapper(private val kind: Int) : o_2<Any, Any>, p_2<Any>, c_2<Int, Int, Bounds> {

    /**
     * Ignores kind, so any instance can combine; for example (2, 9) gives Bounds with start 2 and
     * end 9.
     */
    override fun apply(startVal: Int, endVal: Int): Bounds {
        val bounds = Bounds()
        bounds.start = startVal
        bounds.end = endVal
        return bounds
    }

    override fun test(result: Any): Boolean {
        // Kind 3 tests drain-cleaner results; every other kind, 7 included, tests RP251 results,
        // and input of another type throws ClassCastException.
        return when (kind) {
            3 -> (result as ReadDrainCleanerRunDataBleOperationResult).isAllCompleted
            else -> (result as ReadRP251UsageDataBleOperationResult).isAllCompleted
        }
    }

    @Throws(Exception::class)
    override fun apply(o: Any): Any {
        // Kinds 0, 2 and 6 only cast their input, and kind 6 also wraps it with n_2.just; kinds 1
        // and 7 choose n_2.error when the result carries a throwable.
        when (kind) {
            0 -> {
                return o as WriteToolLockingConfigurationByteArrayBleOperationResult
            }
            1 -> {
                val bleOperationResult = o as WriteToolLockingConfigurationByteArrayBleOperationResult
                return if (bleOperationResult.throwable == null) {
                    // The !! throws when the result has neither a throwable nor a byte array.
                    n_2.just(bleOperationResult.bleToolLockingConfigurationByteArray!!)
                } else {
                    n_2.error<ByteArray>(bleOperationResult.throwable!!)
                }
            }
            2 -> {
                return o as ReadDrainCleanerRunDataBleOperationResult
            }
            4 -> {
                return ValueHolder(o as BleToolLockingConfiguration)
            }
            5 -> {
                val t = o as OrderingInformationDTO
                val results: MutableList<OrderingInformation> = ArrayList()
                // Each table DTO becomes one OrderingInformation, and each end-item DTO in it
                // becomes one OrderingInformationEndItem, keeping the order of the DTO lists.
                for (orderingInformationTableDTO in t.orderingInformationTableDTOList) {
                    val orderingInformation = OrderingInformation()
                    orderingInformation.title = orderingInformationTableDTO.title
                    orderingInformation.orderingInformationEndItemList = ArrayList()
                    for (orderingInformationEndItemDTO in orderingInformationTableDTO.orderingInformationEndItemDTOList) {
                        val orderingInformationEndItem = OrderingInformationEndItem()
                        // Each end item copies its group's title into parentGroupDescription.
                        orderingInformationEndItem.parentGroupDescription = orderingInformation.title
                        orderingInformationEndItem.description = orderingInformationEndItemDTO.description
                        orderingInformationEndItem.catalogNumber = orderingInformationEndItemDTO.catalogNumber
                        orderingInformationEndItem.thumbnailUrl = orderingInformationEndItemDTO.thumbnail
                        // The list is set before the null check, so an item without standard
                        // equipment gets an empty list rather than null.
                        orderingInformationEndItem.orderingInformationEndItemStandardEquipment = ArrayList()
                        val standardEquipmentDTOList =
                            orderingInformationEndItemDTO.orderingInformationEndItemStandardEquipmentDTOList
                        if (standardEquipmentDTOList != null) {
                            for (orderingInformationEndItemStandardEquipmentDTO in standardEquipmentDTOList) {
                                val orderingInformationEndItemStandardEquipment =
                                    OrderingInformationEndItemStandardEquipment()
                                orderingInformationEndItemStandardEquipment.description =
                                    orderingInformationEndItemStandardEquipmentDTO.description
                                orderingInformationEndItemStandardEquipment.setCatalogNumber(
                                    orderingInformationEndItemStandardEquipmentDTO.catalogNumber
                                )
                                (orderingInformationEndItem.orderingInformationEndItemStandardEquipment as MutableList?)
                                    ?.add(orderingInformationEndItemStandardEquipment)
                            }
                        }
                        (orderingInformation.orderingInformationEndItemList as MutableList?)?.add(orderingInformationEndItem)
                    }
                    results.add(orderingInformation)
                }
                return results
            }
            6 -> {
                return n_2.just(o as ReadRP251UsageDataBleOperationResult)
            }
            else -> {
                // Kinds 3, 7 and 8 all land here, so each needs an RP251 result or a
                // ClassCastException is thrown.
                val result = o as ReadRP251UsageDataBleOperationResult
                return if (result.throwable != null) {
                    n_2.error<ReadRP251UsageDataBleOperationResult>(result.throwable!!)
                } else {
                    n_2.just(result)
                }
            }
        }
    }

    /**
     * The kind value alone sets the behaviour; the names only label each shared instance.
     */
    companion object {
        @JvmField
        val LOCK_CONFIG_RESULT_CAST: ResultMapper = ResultMapper(0)
        @JvmField
        val LOCK_CONFIG_RESULT_TO_BYTES: ResultMapper = ResultMapper(1)
        @JvmField
        val DRAIN_CLEANER_RESULT_CAST: ResultMapper = ResultMapper(2)
        @JvmField
        val DRAIN_CLEANER_COMPLETE_FILTER: ResultMapper = ResultMapper(3)
        @JvmField
        val LOCK_CONFIG_TO_PRESENTER: ResultMapper = ResultMapper(4)
        @JvmField
        val ORDERING_INFO_MAPPER: ResultMapper = ResultMapper(5)
        @JvmField
        val RP251_USAGE_WRAP: ResultMapper = ResultMapper(6)
        @JvmField
        val RP251_USAGE_COMPLETE_FILTER: ResultMapper = ResultMapper(7)
        @JvmField
        val PAIR_COMBINER: ResultMapper = ResultMapper(8)
    }
}
