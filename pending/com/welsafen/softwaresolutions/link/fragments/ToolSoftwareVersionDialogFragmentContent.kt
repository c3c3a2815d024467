package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.runtime.Composer
import com.welsafen.softwaresolutions.link.composables.drawToolSoftwareVersionDialog
import kotlin.jvm.internal.Lambda

/**
 * Compose content for the tool software version dialog.
 */
internal class ToolSoftwareVersionDialogFragmentContent(
    private val fragment: ToolSoftwareVersionDialogFragment
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {

    override fun invoke(composer: Composer?, i: Int) {
        // Skip when the inputs are unchanged and the composer allows it
        if ((i and 11) != 2 || !composer!!.skipping) {
            drawToolSoftwareVersionDialog(
                fragment.viewModel,
                { fragment.dismiss() },
                composer,
                8
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
