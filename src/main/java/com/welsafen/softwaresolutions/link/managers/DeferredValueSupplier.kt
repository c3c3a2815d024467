package com.welsafen.softwaresolutions.link.managers

import io.reactivex.rxjava3.functions.Supplier

/**
 * Mode 0 supplies the given list as is; any other mode supplies the command subject of the
 * given queue manager after a short pause.
 */
internal class DeferredValueSupplier(
    private val value: Any,
    private val mode: Int
) : Supplier<Any> {
    override fun get(): Any {
        when (mode) {
            0 -> return value as ArrayList<*>
            else -> {
                val manager = value as BleOperationManager
                // Blocks the subscribing thread for 50 ms before placeholders are emitted and the
                // command subject is returned.
                Thread.sleep(50L)
                manager.enqueuePlaceholders()
                return manager.commandSubject
            }
        }
    }
}
