package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.c_2
import androidx.compose.runtime.j_2
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

internal class DialogBodyRecomposeAction(
    private val viewModel: ToolLockingWidgetFragmentViewModel,
    private val changed: Int
) : (j_2, Int) -> Unit {
    /**
     * The changed argument is ignored. The captured value, with its lowest bit set, is passed on.
     */
    override fun invoke(composer: j_2, changed: Int) {
        DialogBody(viewModel, composer, c_2.e0(this.changed or 1))
    }
}
