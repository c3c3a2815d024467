/*
 * Callback that opens a dialog by writing true into the MutableState it holds.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.MutableState

internal class ToolLockingOpenDialog(private val openDialog: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        openDialog.value = true
    }
}
