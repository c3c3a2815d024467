package com.welsafen.softwaresolutions.link.managers

import io.reactivex.rxjava3.functions.Consumer

/**
 * Mode 0 logs a failed send of the tool location with the received error; any other mode
 * logs a successful one.
 */
internal class OperationResultConsumer(
    private val manager: ToolLockingSyncManager,
    private val bleLockName: String,
    private val operationTag: String,
    private val retryCount: Int,
    private val silent: Boolean,
    private val mode: Int
) : Consumer<Any> {
    /**
     * In mode 0 the item must be a Throwable or the cast throws. The other mode ignores the item
     * and logs success with no error.
     */
    override fun accept(t: Any) {
        when (mode) {
            0 -> manager.logSendToolLocation(
                bleLockName,
                false,
                operationTag,
                retryCount,
                silent,
                t as Throwable
            )
            else -> manager.logSendToolLocation(
                bleLockName,
                true,
                operationTag,
                retryCount,
                silent,
                null
            )
        }
    }
}
