package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.c1_2
import androidx.compose.ui.layout.q_2

internal class LabelWidthListener(
    private val labelWidth: c1_2<Int>
) : (q_2) -> Unit {
    /**
     * Only the shifted high half is kept, so a packed 0xC8_0000_0032 gives 200.
     */
    override fun invoke(coordinates: q_2) {
        // The width is held in the upper 32 bits of the packed size.
        labelWidth.value = (coordinates.m() shr 32).toInt()
    }
}
