package com.welsafen.softwaresolutions.link.viewmodels

import functions.Task2

/**
 * Id 0 clears runListObserver and 1 clears userRunObserver. Any other id clears autoRunObserver.
 */
class FieldClearer(val viewModel: DrainCleanerRunViewModel2, val id: Int) : Task2 {
    public override fun run() {
        when (id) {
            0 -> viewModel.runListObserver = null
            1 -> viewModel.userRunObserver = null
            else -> viewModel.autoRunObserver = null
        }
    }
}
