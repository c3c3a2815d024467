/*
 * Callback that writes false into the given MutableState, so composables reading it see the dialog
 * closed.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.MutableState

internal class ToolParameterCloseDialog(private val openDialog: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        openDialog.value = false
    }
}
