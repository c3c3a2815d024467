/*
 * Receives one numeric setting read from a Power Drive 760 tool and writes it into the tool's
 * stored last-seen data. The kind given at construction picks the field: 0 stores a thread count,
 * and any other value stores torque reaction shut-offs. In both cases the last-seen location is
 * updated and scanning stops, even when no tool is selected.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.model.dto.GenericToolLastSeenPowerDrive760Dto
import helpers.GenericToolHelper
import io.reactivex.rxjava3.observers.b_2

class PowerDriveSettingObserver(
    val presenter: GenericPowerDrive760ToolParametersFragmentViewModel,
    val kind: Int
) : b_2<Any>() {
    public override fun onComplete() {
        when (kind) {
            0 -> {
            }
            else -> {
            }
        }
    }

    public override fun onNext(t: Any) {
        when (kind) {
            0 -> {
                // The value may be any Number; toInt drops a fractional part, so 3.9 is stored as
                // 3.
                val numberOfThreads = (t as Number).toInt()
                val viewModel = presenter
                viewModel.mLastSeenLocationManager.updateLastSeen(viewModel.tool)
                val tool = viewModel.tool
                if (tool != null) {
                    // The cast requires the tool's last-seen data to be the Power Drive 760 type,
                    // otherwise it throws.
                    val lastSeenDto = GenericToolHelper.getLastSeenDto(tool) as GenericToolLastSeenPowerDrive760Dto
                    lastSeenDto.numberOfThreads = numberOfThreads
                    GenericToolHelper.saveLastSeenDto(lastSeenDto, tool)
                    // After the DTO is saved, the tool is also updated through the registered tool
                    // manager.
                    viewModel.mRegisteredBLEGenericToolManager.updateLocalTool(tool, true)
                }

                viewModel.stopScanning()
            }
            else -> {
                val numberOfTorqueReactionShutOffs = (t as Number).toInt()
                val viewModel = presenter
                viewModel.mLastSeenLocationManager.updateLastSeen(viewModel.tool)
                val tool = viewModel.tool
                if (tool != null) {
                    val lastSeenDto = GenericToolHelper.getLastSeenDto(tool) as GenericToolLastSeenPowerDrive760Dto
                    lastSeenDto.torqueReactionShutOffs = numberOfTorqueReactionShutOffs
                    GenericToolHelper.saveLastSeenDto(lastSeenDto, tool)
                    viewModel.mRegisteredBLEGenericToolManager.updateLocalTool(tool, true)
                }

                viewModel.stopScanning()
            }
        }
    }

    public override fun onError(e: Throwable) {
        // Both kinds only print the stack trace.
        when (kind) {
            0 -> {
                e.printStackTrace()
            }
            else -> {
                e.printStackTrace()
            }
        }
    }

    private fun saveTorqueShutOffs() {
    }

    private fun saveTorquePosition() {
    }
}
