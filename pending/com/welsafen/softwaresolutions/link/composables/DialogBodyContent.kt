package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.welsafen.softwaresolutions.link.viewmodels.ToolSoftwareVersionViewModel

/**
 * Restarts DialogBody with the same view model and forces it to run, not skip.
 */
internal class DialogBodyContent(private val toolSoftwareVersionDialogFragmentViewModel: ToolSoftwareVersionViewModel, private val changed: Int) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, index: Int) {
        DialogBody(toolSoftwareVersionDialogFragmentViewModel, composer, updateChangedFlags(changed or 1))
    }
}
