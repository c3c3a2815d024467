/*
 * Observes values for a drain-cleaner cable-distance view model. Both variants handle each value
 * the same way: it is stored as the cable distance, scanning stops, and the tool is passed to
 * updateLastSeen if a state manager exists. Errors are only printed.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import io.reactivex.rxjava3.observers.b_2

class ToolStatusObserver2 : b_2<Any> {
    val variant: Int
    val subject: DrainCleanerCableDistanceFragmentViewModel

    constructor(subject: DrainCleanerCableDistanceFragmentViewModel, variant: Int) : super() {
        this.variant = variant
        this.subject = subject
    }

    private fun initialize() {}

    override fun onNext(status: Any) {
        if (variant == 0) {
            // toShort keeps the low 16 bits, so out-of-range values wrap; for example, 70000
            // becomes 4464.
            subject.cableDistance = (status as Number).toShort()
            subject.stopScanning()
            val tool = subject.tool
            subject.toolStateManager?.updateLastSeen(tool)
        } else {
            subject.cableDistance = (status as Number).toShort()
            subject.stopScanning()
            val tool = subject.tool
            subject.toolStateManager?.updateLastSeen(tool)
        }
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        if (variant == 0) {
            e.printStackTrace()
        } else {
            e.printStackTrace()
        }
    }

    private fun release() {}
}
