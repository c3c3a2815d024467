/*
 * Returns a callback that logs completion only on success, then always calls setupView and
 * completes the emitter.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import h6.p_2

internal inline fun BaseViewModel.pendingConfigCompletionHandler(
  emitter: p_2
): (Boolean) -> Unit = { success ->
  if (success)
  {
    logPendingConfigCompleted(true, null, null, null)
  }

  setupView()
  emitter.onComplete()
}
