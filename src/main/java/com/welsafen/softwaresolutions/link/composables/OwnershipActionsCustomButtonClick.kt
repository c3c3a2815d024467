/*
 * Adapts a click listener into a () -> Unit that forwards each call to it.
 */
package com.welsafen.softwaresolutions.link.composables

internal class OwnershipActionsCustomButtonClick(
    private val onClickListener: () -> Unit
) : () -> Unit {
    override fun invoke() {
        this.onClickListener.invoke()
    }
}
