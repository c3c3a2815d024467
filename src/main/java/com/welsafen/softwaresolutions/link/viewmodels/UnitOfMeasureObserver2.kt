/*
 * Receives a unit-of-measure byte from an RxJava stream and stores it on the view model's
 * registered tool. A value of 1 selects metric display and any other value selects imperial. The
 * observer first records last-seen, then writes the flag into the last-seen DTO type that matches
 * the tool model and saves it. It then updates the local tool, sends a local
 * UNIT_OF_MEASURE_CHANGED broadcast and stops scanning. Errors are only printed and completion
 * does nothing.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welsafen.softwaresolutions.link.model.dto.LastSeenADMToolDto
import com.welsafen.softwaresolutions.link.model.dto.LastSeenFlexShaftToolDto
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType
import io.reactivex.rxjava3.observers.DisposableObserver
import helpers.GenericToolHelper

class UnitOfMeasureObserver2(val viewModel: GenericDrainCleanerToolParametersFragmentViewModel) : DisposableObserver<Byte>() {
    public override fun onNext(value: Byte) {
        val newUnitMode = value

        // updateLastSeen runs before the null check below, so it is called even when no tool is
        // registered.
        viewModel.registeredGenericTool.let { tool ->
            viewModel.mLastSeenLocationManager.updateLastSeen(tool)
            viewModel.registeredGenericTool.let { registeredTool ->
                if (registeredTool == null) {
                    return
                }

                // Flex shaft and other models keep separate DTO types, so the flag is set and
                // saved through the matching one.
                if (GenericToolType.isFlexShaftDrainCleanerTool(registeredTool.connectedToolModel)) {
                    val lastSeen = GenericToolHelper.getLastSeenDto(registeredTool) as LastSeenFlexShaftToolDto
                    // Byte 1 gives true; 0, 2 or any other byte gives false.
                    lastSeen.isMetricDisplay = newUnitMode.toInt() == 1
                    GenericToolHelper.saveLastSeenDto(lastSeen, registeredTool)
                } else {
                    val lastSeen = GenericToolHelper.getLastSeenDto(registeredTool) as LastSeenADMToolDto
                    lastSeen.isMetricDisplay = newUnitMode.toInt() == 1
                    GenericToolHelper.saveLastSeenDto(lastSeen, registeredTool)
                }

                viewModel.mRegisteredBLEGenericToolManager.updateLocalTool(registeredTool, true)
                val updateOperatingModeIntent = Intent("UNIT_OF_MEASURE_CHANGED")
                // Lets local receivers know about the change after the tool has been saved.
                LocalBroadcastManager.getInstance(viewModel.mContext).sendBroadcast(updateOperatingModeIntent)
                viewModel.stopScanning()
            }
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {
    }
}
