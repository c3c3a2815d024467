package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.c_2
import androidx.compose.runtime.j_2

internal class PleaseWaitDialogCall(
    private val onDismiss: () -> Unit,
    private val changed: Int,
    private val default: Int
) : (j_2, Int) -> Unit {

    override fun invoke(composer: j_2, flags: Int) {
        // Calls PleaseWaitDialog again with bit 0 of changed set and the stored default.
        PleaseWaitDialog(onDismiss, composer, c_2.e0(changed or 1), default)
    }
}
