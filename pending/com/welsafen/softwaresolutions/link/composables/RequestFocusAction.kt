package com.welsafen.softwaresolutions.link.composables

import androidx.compose.ui.focus.s_2
import androidx.compose.ui.platform.c1_2
import androidx.compose.ui.platform.k2_2

internal class RequestFocusAction(
    private val focusRequester: s_2,
    private val keyboardController: k2_2?
) : () -> Unit {
    /**
     * Focus is requested first. A null controller skips the second step, and a controller that is
     * not a c1_2 throws ClassCastException.
     */
    override fun invoke() {
        focusRequester.b()
        if (keyboardController != null) {
            (keyboardController as c1_2).b()
        }
    }
}
