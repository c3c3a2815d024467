/*
 * Opens a dialog by setting the shared MutableState flag to true, which recomposes whatever reads
 * it.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.MutableState

internal class ToolOwnershipOpenDialogAction(
    private val openDialogDelegate: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        this.openDialogDelegate.value = true
    }
}
