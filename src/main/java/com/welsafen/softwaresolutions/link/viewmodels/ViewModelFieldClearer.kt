/*
 * Clears one run observer field on the owner when run: kind 0 clears userRunObserver, and any
 * other kind clears autoRunObserver.
 */
package com.welsafen.softwaresolutions.link.viewmodels

internal class ViewModelFieldClearer(private val owner: DrainCleanerUsageHistoryViewModel, private val kind: Int) : i6.a_2 {

    override fun run() {
        when (kind) {
            0 -> owner.userRunObserver = null
            else -> owner.autoRunObserver = null
        }
    }
}
