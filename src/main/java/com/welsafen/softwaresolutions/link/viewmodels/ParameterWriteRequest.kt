/*
 * Observes a stream of single unsigned bytes read from a drain cleaner tool. Each value is written
 * into the tool's cached last-seen DTO, which is saved before the tool is updated locally, and
 * scanning is then stopped. Errors are only printed, and completion does nothing.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.model.dto.LastSeenADMToolDto
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerToolDto
import io.reactivex.rxjava3.observers.DisposableObserver
import helpers.GenericToolHelper

// Mode 0 stores the drain cleaner cable diameter, any other mode the ADM cable length.
class ParameterWriteRequest(
    private val viewModel: GenericDrainCleanerToolParametersFragmentViewModel,
    private val mode: Int
) : DisposableObserver<UByte>() {

    override fun onNext(t: UByte) {
        val signedByte = t.toByte()

        when (mode) {
            0 -> {
                // updateLastSeen and stopScanning run even when registeredGenericTool is null;
                // only the DTO and save steps are skipped.
                viewModel.mLastSeenLocationManager.updateLastSeen(viewModel.registeredGenericTool)
                viewModel.registeredGenericTool?.let { tool ->
                    val cache = GenericToolHelper.getLastSeenDto(tool)
                    // A DTO of another type is left unchanged, but the tool is still updated and
                    // scanning stops.
                    if (cache is LastSeenDrainCleanerToolDto) {
                        val cable = cache
                        // Masking with 0xFF restores the unsigned value, 0 to 255; for example,
                        // UByte 200 becomes byte -56 and then 200 again.
                        val new = signedByte.toInt().and(0xFF)
                        cable.cableDiameterId = new
                        GenericToolHelper.saveLastSeenDto(cable, tool)
                    }
                    viewModel.mRegisteredBLEGenericToolManager.updateLocalTool(tool, true)
                }

                viewModel.stopScanning()
            }
            else -> {
                viewModel.mLastSeenLocationManager.updateLastSeen(viewModel.registeredGenericTool)
                viewModel.registeredGenericTool?.let { tool ->
                    val cache = GenericToolHelper.getLastSeenDto(tool) as LastSeenADMToolDto
                    cache.cableLength = signedByte.toInt().and(0xFF)
                    GenericToolHelper.saveLastSeenDto(cache, tool)
                    viewModel.mRegisteredBLEGenericToolManager.updateLocalTool(tool, true)
                }

                viewModel.stopScanning()
            }
        }
    }

    override fun onComplete() {

    }

    override fun onError(exception: Throwable) {
        exception.printStackTrace()
    }
}
