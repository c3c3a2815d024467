/*
 * Writes incoming tool readings into the owner's RP251 last-seen DTO. Type 0 takes a
 * BleStatusUpdate with both cycle counts. Any other type takes a parameter id and value pair,
 * where only id 57 changes the DTO. Every item first updates the last-seen location. The DTO and
 * the local tool are then saved, and owner.stopScanning runs last. Errors are printed and
 * completion does nothing.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.model.dto.LastSeenRP251ToolDto
import com.welsafen.softwaresolutions.link.model.genericTool.BleStatusUpdate
import io.reactivex.rxjava3.observers.b_2
import helpers.GenericToolHelper

class ToolStatusObserver(
    private val owner: GenericRP251ToolParametersFragmentViewModel,
    private val type: Int
) : b_2<Any>() {

    override fun onNext(t: Any) {
        when (type) {
            0 -> {
                val bleStatusUpdate = t as BleStatusUpdate
                (owner).mLastSeenLocationManager.updateLastSeen((owner).tool)
                (owner).tool?.let { tool ->
                    val domain = GenericToolHelper.getLastSeenDto(tool) as LastSeenRP251ToolDto
                    // Only both counts being zero drops the update. With, for example, total 0 and
                    // till-service 40, both values are still stored.
                    if (bleStatusUpdate.cycleCountTotal == 0 && bleStatusUpdate.cycleCountTillService == 0) {
                        // This return leaves onNext itself, not just the let block, so nothing is
                        // saved and stopScanning is not called.
                        return
                    }
                    domain.totalCycles = bleStatusUpdate.cycleCountTotal
                    domain.cyclesUntilService = bleStatusUpdate.cycleCountTillService
                    GenericToolHelper.saveLastSeenDto(domain, tool)
                    (owner).mRegisteredBLEGenericToolManager.updateLocalTool(tool, true)
                }
            }
            else -> {
                // The cast is unchecked. A non-Int value for parameter 57 only fails at the Int
                // cast below.
                val parameterIdValue = t as Pair<Int, Any?>
                (owner).mLastSeenLocationManager.updateLastSeen((owner).tool)
                (owner).tool?.let { tool ->
                    val domain = GenericToolHelper.getLastSeenDto(tool) as LastSeenRP251ToolDto
                    // parameter 57 carries the total cycle count; a zero only overwrites a zero
                    if (parameterIdValue.first == 57) {
                        // Example: a stored 120 with an incoming 0 returns here, keeping 120 and
                        // skipping stopScanning. A stored 0 with an incoming 0 is written.
                        if (parameterIdValue.second as Int == 0 && domain.totalCycles != 0) {
                            return
                        }
                        domain.totalCycles = parameterIdValue.second as Int
                    }
                    // For ids other than 57, the DTO is saved unchanged and the tool is still
                    // updated.
                    GenericToolHelper.saveLastSeenDto(domain, tool)
                    (owner).mRegisteredBLEGenericToolManager.updateLocalTool(tool, true)
                }
            }
        }
        (owner).stopScanning()
    }

    /**
     * Both branches only print the stack trace. The error does not trigger stopScanning.
     */
    override fun onError(e: Throwable) {
        when (type) {
            0 -> {
                e.printStackTrace()
            }
            else -> {
                e.printStackTrace()
            }
        }
    }

    override fun onComplete() {
        when (type) {
            0 -> {
            }
            else -> {
            }
        }
    }

}
