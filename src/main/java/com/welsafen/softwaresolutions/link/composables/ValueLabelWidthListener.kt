/*
 * Layout callback that copies its element's measured width into the shared integer state,
 * overwriting it each time it runs.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class ValueLabelWidthListener(
    private val labelWidth: MutableState<Int>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // The label width in pixels.
        labelWidth.value = coordinates.size.width
    }
}
