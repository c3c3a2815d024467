package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.welsafen.softwaresolutions.link.fragments.FragmentMarker
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.viewmodels.ToolHistoryItem

/**
 * Calls ToolHistoryComposable again with the arguments captured from its last call, including the
 * registered tool. Setting bit 0 of changed forces the body to run rather than skip.
 */
private class ToolHistoryRecompose(
    private val toolHistoryList: List<ToolHistoryItem>,
    private val isBleStatusConnected: Boolean,
    private val callback: FragmentMarker,
    private val registeredBLEGenericTool: RegisteredBLEGenericTool,
    private val changed: Int,
) :
    Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, force: Int) {
        ToolHistoryComposable(
            toolHistoryList,
            isBleStatusConnected,
            callback,
            registeredBLEGenericTool,
            composer,
            updateChangedFlags(changed or 0x1)
        )
    }
}
