/*
 * Wraps a close callback in a new lambda that only forwards the call.
 */
package com.welsafen.softwaresolutions.link.composables.utils

internal fun CloseClickAction(onCloseClick: () -> Unit): () -> Unit = {
    onCloseClick()
}
