package com.welsafen.softwaresolutions.link.viewmodels

import io.reactivex.rxjava3.functions.Consumer

/**
 * The press tool status read's side steps on the detail screen's controller, as ToolPairingStep
 * takes them: kind 1 sees the read fail (the next read waits 1 s), kind 2 sees a status (the next
 * read waits 3 s).
 */
class PressToolEventHandler(private val controller: BleConnectionController, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) = ToolPairingStep(controller, kind).accept(value)
}
