/*
 * Same layout callback body as the first label listener: each call overwrites the shared state
 * with the node's current pixel width.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

class LockMethodOverviewSecondLabelWidthListener(private val labelWidthState: MutableState<Int>) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        labelWidthState.value = it.size.width
    }


}
