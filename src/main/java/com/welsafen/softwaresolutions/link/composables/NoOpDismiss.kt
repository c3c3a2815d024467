/*
 * Dismiss callback that does nothing when invoked, shared as one object.
 */
package com.welsafen.softwaresolutions.link.composables

internal object NoOpDismiss : () -> Unit {

    override fun invoke() {}
}
