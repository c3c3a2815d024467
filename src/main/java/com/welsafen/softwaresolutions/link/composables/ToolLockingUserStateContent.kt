/*
 * Composable content object that draws ToolLockingUserStateComposable for the stored
 * ToolLockingViewModel each time it is invoked inside a composition.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingViewModel

internal class ToolLockingUserStateContent(private val viewModel: ToolLockingViewModel, private val changed: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ToolLockingUserStateComposable(viewModel)
    }
}
