package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.c1_2
import androidx.compose.runtime.c_2
import androidx.compose.runtime.j_2
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel
import s0.h_2

internal class OperationsRowRecompose(
    private val viewModel: ToolLockingWidgetFragmentViewModel,
    private val labelWidth: c1_2<Int>,
    private val requiredWidth: h_2,
    private val changed: Int
) : (j_2, Int) -> Unit {
    /**
     * Ignores its changed argument. Replays OperationsRow with the captured inputs and the
     * captured changed with bit 0 set.
     */
    override fun invoke(composer: j_2, changed: Int) {
        OperationsRow(
            viewModel,
            labelWidth,
            requiredWidth,
            composer,
            c_2.e0(this.changed or 1)
        )
    }
}
