/*
 * RxJava Action that tidies up a BleOperationManager, choosing its step by name: 0 clears the
 * manager's current operation, and any other value signals completion on its responseSubject.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.genericTool.BleOperation
import io.reactivex.rxjava3.functions.Action

class BleOperationCleanupTask(
    val inventoryAdapter: BleOperationManager,
    val name: Int,
) : Action {
    override fun run() {
        when (name) {
            0 -> {
                val bleOperation: BleOperation? = inventoryAdapter.currentOperation
                bleOperation?.tag
                // Afterwards the manager records no operation as in progress.
                inventoryAdapter.currentOperation = null
            }
            1 -> {
                inventoryAdapter.responseSubject.onComplete()
            }
            else -> {
                inventoryAdapter.responseSubject.onComplete()
            }
        }
    }
}
