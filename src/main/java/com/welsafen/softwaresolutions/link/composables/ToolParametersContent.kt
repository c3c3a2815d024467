/*
 * Composable content object that draws the whole tool parameter list by passing the stored
 * ArrayList of view models to drawToolParameterList on every invocation.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable
import com.welsafen.softwaresolutions.link.viewmodels.ToolParameterViewModel

internal class ToolParametersContent(private val toolParametersList: java.util.ArrayList<ToolParameterViewModel>, private val changed: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        drawToolParameterList(toolParametersList)
    }
}
