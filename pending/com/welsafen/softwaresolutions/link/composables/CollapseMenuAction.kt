package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.c1_2

internal class CollapseMenuAction(private val expandedState: c1_2<Boolean>) : () -> Unit {
    /**
     * Only sets expandedState to false. ExpandMenuAction is its counterpart.
     */
    override fun invoke() {
        expandedState.value = false
    }
}
