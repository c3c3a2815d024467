/*
 * Composable content object that draws a single tool parameter item through drawToolParameterItem,
 * passing the stored view model and the caller's Modifier so that layout and styling are decided
 * from outside.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.welsafen.softwaresolutions.link.viewmodels.ToolParameterViewModel

internal class ToolParameterItemContent(private val toolParameterViewModel: ToolParameterViewModel, private val modifier: Modifier, private val changed: Int, private val defaults: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        drawToolParameterItem(toolParameterViewModel, modifier)
    }
}
