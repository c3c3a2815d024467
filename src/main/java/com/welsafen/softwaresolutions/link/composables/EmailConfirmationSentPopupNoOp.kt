/*
 * Callback object whose invoke does nothing, for slots that need a () -> Unit.
 */
package com.welsafen.softwaresolutions.link.composables

internal object EmailConfirmationSentPopupNoOp : () -> Unit {
    override fun invoke() {

    }

}
