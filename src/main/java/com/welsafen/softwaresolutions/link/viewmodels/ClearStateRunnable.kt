/*
 * Clears the owner's dataService (kind 0) or syncManager (kind 1) when run; any other kind does
 * nothing.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import i6.a_2

class ClearStateRunnable(val owner: GenericToolViewModel, val kind: Int) :
    a_2 {
    override fun run() {
        when (kind) {
            0 -> owner.dataService = null
            1 -> owner.syncManager = null
        }
    }
}
