package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.c_2
import androidx.compose.runtime.j_2

internal class SaveButtonRecompose(
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val changed: Int
) : (j_2, Int) -> Unit {
    /**
     * The captured enabled and onClick are replayed unchanged. Only bit 0 of the captured changed
     * is forced on.
     */
    override fun invoke(composer: j_2, changed: Int) {
        SaveButton(
            enabled,
            onClick,
            composer,
            c_2.e0(this.changed or 1)
        )
    }
}
