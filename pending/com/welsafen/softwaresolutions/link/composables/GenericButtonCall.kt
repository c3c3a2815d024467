package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.c_2
import androidx.compose.runtime.j_2
import androidx.compose.ui.q_2

internal class GenericButtonCall(private val buttonText: String, private val backgroundColor: Long, private val textColor: Long, private val modifier: q_2, private val onButtonClick: () -> Unit, private val changed: Int, private val default: Int) : (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, flags: Int) {
        // Calls GenericButton again with the stored arguments. Bit 0 of changed is always set
        // before c_2.e0, and default passes through unchanged.
        GenericButton(buttonText, backgroundColor, textColor, modifier, onButtonClick, composer, c_2.e0(changed or 1), default)
    }
}
