package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.c1_2
import androidx.compose.ui.layout.q_2

internal class ValueLabelWidthListener(
    private val labelWidth: c1_2<Int>
) : (q_2) -> Unit {
    /**
     * The low 32 bits are dropped, so a packed 0x64_0000_0010 yields 100.
     */
    override fun invoke(coordinates: q_2) {
        // The width is held in the upper 32 bits of the packed size.
        labelWidth.value = (coordinates.m() shr 32).toInt()
    }
}
