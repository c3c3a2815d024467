/*
 * Returns a callback that logs the outcome with isLocking negated, errors the emitter on failure,
 * then always reports the locking status change.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import h6.p_2

internal inline fun BaseViewModel.pendingConfigResultHandler(
  emitter: p_2
): (Boolean, Boolean, Boolean, Boolean) -> Unit =
  { didFail, isWifi, isLocking, isPending ->
    logPendingConfigCompleted(false, !isLocking, isWifi, isPending)

    if (didFail)
    {
      emitter.onError(Throwable())
    }

    onStatusChanged(isLocking, true)
  }
