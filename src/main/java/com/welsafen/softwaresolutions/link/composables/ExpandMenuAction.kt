/*
 * Opens the menu by setting the expanded flag to true; CollapseMenuAction sets it back to false.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.MutableState

internal class ExpandMenuAction(private val expandedState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expandedState.value = true
    }
}
