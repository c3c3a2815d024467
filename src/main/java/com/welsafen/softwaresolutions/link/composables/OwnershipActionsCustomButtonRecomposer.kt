/*
 * Composable wrapper that, when invoked, calls OwnershipActionsCustomButton with the button text
 * and click listener captured at construction.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable

internal class OwnershipActionsCustomButtonRecomposer(
    private val buttonText: String,
    private val onClickListener: () -> Unit,
    private val changed: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        OwnershipActionsCustomButton(
            buttonText,
            onClickListener
        )
    }

}
