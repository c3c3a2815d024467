/*
 * Composable content object for the software version dialog: each invocation calls
 * drawToolSoftwareVersionDialog with the stored view model and dismiss callback. The callback is
 * handed over unchanged, so what dismissing does is decided entirely by whoever constructs this
 * object.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable
import com.welsafen.softwaresolutions.link.viewmodels.ToolSoftwareVersionViewModel

/**
 * Keeps onDismissClick so a restarted drawToolSoftwareVersionDialog still dismisses through the
 * same callback.
 */
internal class ToolSoftwareVersionContent(private val toolSoftwareVersionDialogFragmentViewModel: ToolSoftwareVersionViewModel, private val onDismissClick: Function0<Unit>, private val changed: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        drawToolSoftwareVersionDialog(toolSoftwareVersionDialogFragmentViewModel, onDismissClick)
    }
}
