/*
 * Closes the menu by writing false into the expanded flag; ExpandMenuAction writes true.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.MutableState

internal class CollapseMenuAction(private val expandedState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expandedState.value = false
    }
}
