/*
 * Adapts DialogBody into a composable content object: invoking it renders DialogBody for the
 * stored view model, so it fits wherever a content lambda is expected.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable
import com.welsafen.softwaresolutions.link.viewmodels.ToolSoftwareVersionViewModel

internal class DialogBodyContent(private val toolSoftwareVersionDialogFragmentViewModel: ToolSoftwareVersionViewModel, private val changed: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        DialogBody(toolSoftwareVersionDialogFragmentViewModel)
    }
}
