/*
 * Holds the arguments of one ToolHistoryComposable call so the same call can be composed again
 * later. Invoking it passes the history list, BLE connection flag, callback and registered tool to
 * ToolHistoryComposable unchanged and in that order.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable
import com.welsafen.softwaresolutions.link.fragments.FragmentMarker
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.viewmodels.ToolHistoryItem

/**
 * Composes the call again with the captured arguments.
 */
private class ToolHistoryRecompose(
    private val toolHistoryList: List<ToolHistoryItem>,
    private val isBleStatusConnected: Boolean,
    private val callback: FragmentMarker,
    private val registeredBLEGenericTool: RegisteredBLEGenericTool,
    private val changed: Int,
) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ToolHistoryComposable(
            toolHistoryList,
            isBleStatusConnected,
            callback,
            registeredBLEGenericTool
        )
    }
}
