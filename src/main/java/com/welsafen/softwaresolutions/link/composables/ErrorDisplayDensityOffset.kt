/*
 * Converts 40 dp to whole pixels with the given density and negates the result to give an upward
 * offset. At density 2.0 the result is -80.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

internal class ErrorDisplayDensityOffset(
    private val density: Density
) : Function1<Int, Int> {
    override fun invoke(offsetHeight: Int): Int {
        val offset = -density.run { 40.dp.roundToPx() }
        return offset
    }
}
