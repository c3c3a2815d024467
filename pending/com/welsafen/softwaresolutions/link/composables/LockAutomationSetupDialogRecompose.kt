package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.c_2
import androidx.compose.runtime.j_2
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

internal class LockAutomationSetupDialogRecompose(
    private val viewModel: ToolLockingWidgetFragmentViewModel,
    private val changed: Int
) : (j_2, Int) -> Unit {
    /**
     * Ignores its changed argument. Replays the dialog with the captured changed, with bit 0 set.
     */
    override fun invoke(composer: j_2, changed: Int) {
        LockAutomationSetupDialogComposable(
            viewModel,
            composer,
            c_2.e0(this.changed or 1)
        )
    }
}
