package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.model.StatusUpdate
import io.reactivex.rxjava3.functions.Consumer

/**
 * The press tool status read's side steps on the detail screen's controller: kind 1 sees the read
 * fail (no status within the timeout), kind 2 sees each status and keeps its total cycle count.
 */
class PressToolEventHandler(private val controller: BleConnectionController, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            1 -> (value as Throwable).printStackTrace()
            else -> controller.totalCycles = (value as StatusUpdate).totalCyclesCount
        }
    }
}
