/*
 * Callback that opens the tool-parameter dialog by writing true into the MutableState it was
 * given.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.MutableState

internal class ToolParameterOpenDialog(private val openDialog: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        openDialog.value = true
    }
}
