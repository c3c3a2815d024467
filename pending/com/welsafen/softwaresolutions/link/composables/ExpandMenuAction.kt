package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.c1_2

internal class ExpandMenuAction(private val expandedState: c1_2<Boolean>) : () -> Unit {
    /**
     * Only sets expandedState to true. CollapseMenuAction sets it back to false.
     */
    override fun invoke() {
        expandedState.value = true
    }
}
