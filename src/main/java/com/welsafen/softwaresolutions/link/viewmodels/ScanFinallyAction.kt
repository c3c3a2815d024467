package com.welsafen.softwaresolutions.link.viewmodels

import io.reactivex.rxjava3.functions.Action

/**
 * Runs when a scan ends, however it ends, and drops the observer of that scan so the next one may
 * start. Kind 0 is the controller's scan for its registered tool; kind 1 its scan for all devices,
 * or the QR-code screen's scan. Only the reference is dropped; the observer is not disposed.
 */
class ScanFinallyAction(private val owner: Any, private val kind: Int) : Action {
    override fun run() {
        when (kind) {
            0 -> (owner as BleConnectionController).statusDisposable = null
            else -> when (owner) {
                is BleConnectionController -> owner.scanDisposable = null
                else -> (owner as ProductViewModel).scanObserver = null
            }
        }
    }
}
