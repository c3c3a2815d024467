package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.welsafen.softwaresolutions.link.viewmodels.ToolSoftwareVersionViewModel

/**
 * Keeps onDismissClick so a restarted ToolSoftwareVersionComposable still dismisses through the
 * same callback.
 */
internal class ToolSoftwareVersionContent(private val toolSoftwareVersionDialogFragmentViewModel: ToolSoftwareVersionViewModel, private val onDismissClick: Function0<Unit>, private val changed: Int) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, index: Int) {
        ToolSoftwareVersionComposable(toolSoftwareVersionDialogFragmentViewModel, onDismissClick, composer, updateChangedFlags(changed or 1))
    }
}
