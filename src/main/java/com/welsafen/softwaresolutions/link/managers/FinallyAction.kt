package com.welsafen.softwaresolutions.link.managers

import io.reactivex.rxjava3.functions.Action

/**
 * Runs when a locking chain of the manager ends, whichever way: kind 0 after a locking
 * configuration was applied, kind 1 after a session was authorized. Either way the tool's locking
 * sync is over, so what waits on syncActiveSubject (mode changes, the reconnect observer) may go on.
 */
class FinallyAction(private val manager: ToolLockingSyncManager, private val kind: Int) : Action {
    override fun run() {
        when (kind) {
            0, 1 -> ToolLockingSyncManager.syncActiveSubject.onNext(true)
        }
    }
}
