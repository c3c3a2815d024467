package com.welsafen.softwaresolutions.link.managers

class ManagerActionRunnable(
    val owner: ToolLockingSyncManager, val id: Int
) : i6.a_2 {
    /**
     * Every id has the same effect: it decrements the owner's request counter exactly once.
     */
    override fun run() {
        when (id) {
            0 -> {
                owner.requestCounter.decrement()
            }

            1 -> {
                owner.requestCounter.decrement()
            }

            2 -> {
                owner.requestCounter.decrement()
            }

            else -> {
                owner.requestCounter.decrement()
            }
        }
    }
}
