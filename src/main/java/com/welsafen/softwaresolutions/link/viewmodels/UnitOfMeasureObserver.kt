/*
 * Reacts to unit-of-measure results for a registered BLE tool, with observerId choosing the flow.
 * For id 0, a result byte of 0 means success. The metric choice is then read from the selected
 * state of the page with id 2 and saved into the tool's last-seen DTO, the tool is updated
 * locally, a UNIT_OF_MEASURE_CHANGED local broadcast is sent and the dialog is dismissed. Any
 * other byte shows the unit change error. For other ids, the number itself is the setting, with 1
 * meaning metric, and the presenter then refreshes its last-seen data.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler
import com.welsafen.softwaresolutions.link.fragments.SelectUnitOfMeasureDialogFragment
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerToolDto
import io.reactivex.rxjava3.observers.b_2
import helpers.GenericToolHelper
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool

class UnitOfMeasureObserver(private val viewModel: ToolRegistrationPresenter, private val observerId: Int) :
    b_2<Number>() {
    override fun onComplete() {
    }

    /**
     * Id 0 reports the failure through the fragment handler, while other ids only print the stack
     * trace.
     */
    override fun onError(e: Throwable) {
        when (observerId) {
            0 -> {
                (viewModel.localeProvider as FragmentActionHandler).showUnitChangeError()
            }

            else -> {
                e.printStackTrace()
            }
        }
    }

    override fun onNext(t: Number) {
        when (observerId) {
            0 -> {
                // toByte truncates, so an Int of 256 becomes 0 and is treated as success.
                val result = t.toByte()
                when (result) {
                    0.toByte() -> {
                        // When the tool is null nothing happens, and the dialog stays open.
                        val tool = viewModel.tool as RegisteredBLEGenericTool?
                        if (tool != null) {
                            val lastSeen = GenericToolHelper.getLastSeenDto(tool)
                            if (lastSeen is LastSeenDrainCleanerToolDto) {
                                // Indexing with [0] throws if no page has id 2.
                                val unit = viewModel.getPages().filter { it.id == 2 }[0]
                                lastSeen.isMetricDisplay = unit.isSelected
                            }
                            // This save runs even when the DTO is not a drain cleaner DTO, unlike
                            // the other branch.
                            GenericToolHelper.saveLastSeenDto(lastSeen, tool)
                            (viewModel.gpsManager as RegisteredToolManager).updateLocalTool(tool,
                                true
                            )
                            val refreshIntent = Intent("UNIT_OF_MEASURE_CHANGED")
                            LocalBroadcastManager.getInstance(viewModel.context as ToolboxApplication)
                                .sendBroadcast(refreshIntent)
                            val fragment =
                                (viewModel.localeProvider as FragmentActionHandler).target as SelectUnitOfMeasureDialogFragment
                            // The progress bar is hidden before the dialog is dismissed.
                            fragment.progressBar.visibility = View.GONE
                            fragment.dismiss()
                        }
                    }

                    else -> {
                        (viewModel.localeProvider as FragmentActionHandler).showUnitChangeError()
                    }
                }
            }

            else -> {
                val result = t.toByte()
                val tool = viewModel.tool as RegisteredBLEGenericTool?
                if (tool != null) {
                    val lastSeen = GenericToolHelper.getLastSeenDto(tool)
                    if (lastSeen is LastSeenDrainCleanerToolDto) {
                        // For example, 1 sets metric, while 0 or 2 set non-metric.
                        lastSeen.isMetricDisplay = result == 1.toByte()
                        GenericToolHelper.saveLastSeenDto(lastSeen, tool)
                        (viewModel.gpsManager as RegisteredToolManager).updateLocalTool(tool,
                            true
                        )
                        // Saving and refreshing happen only for drain cleaner DTOs.
                        viewModel.refreshLastSeen(lastSeen)
                    }
                }
            }
        }
    }
}
