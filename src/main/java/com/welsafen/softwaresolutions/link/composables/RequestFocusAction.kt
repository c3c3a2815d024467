package com.welsafen.softwaresolutions.link.composables

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class RequestFocusAction(
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?
) : () -> Unit {
    /**
     * Focus is requested first, then the keyboard is shown. A null controller skips the second
     * step.
     */
    override fun invoke() {
        focusRequester.requestFocus()
        if (keyboardController != null) {
            keyboardController.show()
        }
    }
}
