/*
 * Each run decrements the owner's requestCounter by exactly one; ids 0, 1 and 2 and every other id
 * do the same.
 */
package com.welsafen.softwaresolutions.link.managers

class ManagerActionRunnable(
    val owner: ToolLockingSyncManager, val id: Int
) : i6.a_2 {
    override fun run() {
        when (id) {
            0 -> {
                owner.requestCounter.decrementAndGet()
            }

            1 -> {
                owner.requestCounter.decrementAndGet()
            }

            2 -> {
                owner.requestCounter.decrementAndGet()
            }

            else -> {
                owner.requestCounter.decrementAndGet()
            }
        }
    }
}
