package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.c1_2
import androidx.compose.ui.layout.q_2

internal class OperationsValueWidthListener(
    private val labelWidth: c1_2<Int>
) : (q_2) -> Unit {
    /**
     * Same as OperationsLabelWidthListener, so a packed 0x1_0000_0000 yields a width of 1.
     */
    override fun invoke(coordinates: q_2) {
        // The width is held in the upper 32 bits of the packed size.
        labelWidth.value = (coordinates.m() shr 32).toInt()
    }
}
