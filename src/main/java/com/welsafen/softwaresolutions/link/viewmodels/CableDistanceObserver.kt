package com.welsafen.softwaresolutions.link.viewmodels

import io.reactivex.rxjava3.observers.DisposableObserver

/**
 * Kind 0 keeps each cable distance reading on the view model and rebuilds its rows from it.
 */
class CableDistanceObserver(
    private val viewModel: DrainCleanerCableDistanceFragmentViewModel,
    private val kind: Int
) : DisposableObserver<Short>() {

    override fun onNext(value: Short) {
        viewModel.cableDistance = value
        viewModel.stopScanning()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {
    }
}
