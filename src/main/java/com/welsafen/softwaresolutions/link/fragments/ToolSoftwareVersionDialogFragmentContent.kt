/*
 * Draws the tool software version dialog from the fragment's view model and dismisses the fragment
 * when the dialog calls its close callback.
 */
package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.runtime.Composable
import com.welsafen.softwaresolutions.link.composables.drawToolSoftwareVersionDialog

internal class ToolSoftwareVersionDialogFragmentContent(
    private val fragment: ToolSoftwareVersionDialogFragment
) {

    @Composable
    operator fun invoke() {
        drawToolSoftwareVersionDialog(fragment.viewModel) { fragment.dismiss() }
    }
}
