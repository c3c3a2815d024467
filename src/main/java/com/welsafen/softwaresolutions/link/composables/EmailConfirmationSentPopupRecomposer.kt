/*
 * Composable wrapper that, when invoked, calls EmailConfirmationSentPopup with the onDismiss
 * callback captured at construction.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable

internal class EmailConfirmationSentPopupRecomposer(
    private val onDismiss: () -> Unit,
    private val changed: Int,
    private val defaultFlags: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        EmailConfirmationSentPopup(
            onDismiss
        )
    }

}
