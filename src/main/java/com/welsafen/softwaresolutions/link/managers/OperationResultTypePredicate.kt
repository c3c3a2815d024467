/*
 * Filters operation results by exact runtime class: an item passes only when its class equals
 * resultType. An instance of a subclass of resultType is rejected. Every mode, including values
 * not listed, runs this same test.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationResult
import io.reactivex.rxjava3.functions.Predicate
import kotlin.reflect.KClass

class OperationResultTypePredicate(
    private val resultType: KClass<out BleOperationResult>,
    private val mode: Int
) : Predicate<BleOperationResult> {
    companion object {
        const val MODE_FILTER_OPERATION_RESULTS = 0
        const val MODE_FILTER_OPERATION_RESULTS_TAKE_FIRST = 1
    }

    override fun test(t: BleOperationResult): Boolean {
        return when (mode) {
            MODE_FILTER_OPERATION_RESULTS_TAKE_FIRST -> {
                // Class equality, not an is-check: for a resultType A and an instance of a
                // subclass B of A, this gives false.
                val typeEqual = t::class == resultType
                typeEqual
            }
            MODE_FILTER_OPERATION_RESULTS -> {
                val typeEqual = t::class == resultType
                typeEqual
            }
            else -> {
                val typeEqual = t::class == resultType
                typeEqual
            }
        }
    }
}
