/*
 * Composable lambda that composes SaveButton with the enabled flag and click callback fixed at
 * construction. A change to either of them needs a new instance.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable

internal class SaveButtonRecompose(
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val changed: Int
) : @Composable () -> Unit {
    /**
 * Composes the call again with the captured arguments.
 */
    @Composable
    override fun invoke() {
        SaveButton(
            enabled,
            onClick
        )
    }
}
