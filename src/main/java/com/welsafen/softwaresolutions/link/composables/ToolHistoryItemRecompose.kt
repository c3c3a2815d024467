/*
 * Holds the arguments of one ToolHistoryItem call so the same call can be composed again later;
 * invoking it passes the history entry, modifier and callback to ToolHistoryItem unchanged and in
 * that order.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.welsafen.softwaresolutions.link.fragments.FragmentMarker
import com.welsafen.softwaresolutions.link.viewmodels.ToolHistoryItem

/**
 * Composes the call again with the captured arguments.
 */
private class ToolHistoryItemRecompose(
    private val toolHistoryViewModel: ToolHistoryItem,
    private val modifier: Modifier,
    private val callback: FragmentMarker,
    private val changed: Int,
) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ToolHistoryItem(
            toolHistoryViewModel,
            modifier,
            callback
        )
    }
}
