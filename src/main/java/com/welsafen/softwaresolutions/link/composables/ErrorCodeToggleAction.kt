/*
 * Flips the shared colour flag on every tap, so a tap while the flag is still true turns it off
 * early.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.MutableState

internal class ErrorCodeToggleAction(
    private val isNeedColorChange: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        val currentState = isNeedColorChange.value
        isNeedColorChange.value = !currentState
    }
}
