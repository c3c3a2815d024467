/*
 * Completable observer whose mode picks a private handler: mode 0 sends an error to handleCancel
 * and completion to handleRetry, mode 1 sends them to handleFailure and handleSkip, and other
 * modes do nothing.
 */
package com.welsafen.softwaresolutions.link.services

import io.reactivex.rxjava3.observers.DisposableCompletableObserver

class DefaultErrorObserver(private val mode: Int) : DisposableCompletableObserver() {

    override fun onError(e: Throwable) {
        when (mode) {
            0 -> handleCancel()
            1 -> handleFailure(e)
        }
    }

    override fun onComplete() {
        when (mode) {
            0 -> handleRetry()
            1 -> handleSkip()
        }
    }

    private fun handleRetry() {
    }

    private fun handleCancel() {
    }

    private fun handleFailure(e: Throwable) {
    }

    private fun handleSkip() {
    }
}
