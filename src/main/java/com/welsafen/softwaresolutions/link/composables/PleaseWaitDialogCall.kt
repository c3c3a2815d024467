/*
 * Stores a dismiss callback and, when invoked as a composable, shows PleaseWaitDialog wired to
 * that callback.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable

internal class PleaseWaitDialogCall(
    private val onDismiss: () -> Unit,
    private val changed: Int,
    private val default: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        PleaseWaitDialog(onDismiss)
    }
}
