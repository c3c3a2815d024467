package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.c_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n2_2
import com.welsafen.softwaresolutions.link.model.ToolLockingWidgetStatus

internal class DropdownMenuContentRecompose(
    private val status: ToolLockingWidgetStatus,
    private val expandedState: n2_2<Boolean>,
    private val onCollapse: () -> Unit,
    private val onItemSelected: (Long) -> Unit,
    private val changed: Int
) : (j_2, Int) -> Unit {
    /**
     * The changed argument is ignored. DropdownMenuContent gets the same captured inputs and the
     * captured changed with bit 0 set.
     */
    override fun invoke(composer: j_2, changed: Int) {
        DropdownMenuContent(
            status,
            expandedState,
            onCollapse,
            onItemSelected,
            composer,
            c_2.e0(this.changed or 1)
        )
    }
}
