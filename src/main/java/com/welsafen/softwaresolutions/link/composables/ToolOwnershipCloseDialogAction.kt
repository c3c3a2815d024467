/*
 * Closes a dialog by setting the shared MutableState flag to false, which recomposes whatever
 * reads it.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.MutableState

internal class ToolOwnershipCloseDialogAction(
    private val openDialogDelegate: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        this.openDialogDelegate.value = false
    }
}
