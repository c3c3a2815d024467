package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.fragments.ToolDetailsSyncListener
import com.welsafen.softwaresolutions.link.fragments.UsageSyncListener
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.dto.LastSeenRP251ToolDto
import com.welsafen.softwaresolutions.link.model.genericTool.ReadRP251UsageDataBleOperationResult
import helpers.GenericToolHelper
import io.reactivex.rxjava3.observers.DisposableObserver

/**
 * The RP251 usage screen's observers: kind 0 takes the tool's status readings as (parameter id,
 * value) pairs, kind 1 the usage download's progress followed by the cloud sync, which the usage
 * widget (its UsageSyncListener) shows, as the drain cleaner's run read does.
 */
class ToolUsageObserver(private val owner: ToolUsageViewModel, private val kind: Int) : DisposableObserver<Any>() {

    private val callback: ToolDetailsSyncListener?
        get() = owner.fragment as ToolDetailsSyncListener?

    private val report: UsageSyncListener?
        get() = owner.reportCallback

    override fun onNext(value: Any) {
        if (kind == 0) {
            val reading = value as Pair<*, *>
            val tool = owner.selectedTool as RegisteredBLEGenericTool? ?: return
            // Parameter 57 carries the total cycle count.
            if (reading.first == 57 && reading.second is Int) {
                val dto = GenericToolHelper.getLastSeenDto(tool) as LastSeenRP251ToolDto
                dto.totalCycles = reading.second as Int
                GenericToolHelper.saveLastSeenDto(dto, tool)
                callback?.onRefresh()
            }
        } else if (value is ReadRP251UsageDataBleOperationResult) {
            report?.updateEstimatedTime(value.estimatedSecondsRemaining, value.percentComplete, value.shouldShowProgressDialog)
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        if (kind == 1) {
            report?.startSync()
        }
    }

    override fun onComplete() {
        if (kind == 1) {
            // The tool's usage went to the cloud: the widget asks for the cloud sync that brings its
            // daily usage back, and reads its list again.
            report?.startSync()
        }
    }
}
