package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/**
 * Runs when a color animation ends. It ignores the color and clears the flag.
 */
internal class ErrorCodeColorAnimationListener(
    private val isNeedColorChange: MutableState<Boolean>
) : Function1<Color, Unit> {
    override fun invoke(color: Color) {
        isNeedColorChange.value = false
    }
}
