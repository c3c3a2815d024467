/*
 * An RxJava Action that, when run, sets one observer field on the view model to null, picked by
 * id: 0, 1, or any other value.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import io.reactivex.rxjava3.functions.Action

class FieldClearer(val viewModel: DrainCleanerRunViewModel2, val id: Int) : Action {
    public override fun run() {
        when (id) {
            0 -> viewModel.runListObserver = null
            1 -> viewModel.userRunObserver = null
            else -> viewModel.autoRunObserver = null
        }
    }
}
