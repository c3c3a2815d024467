package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.welsafen.softwaresolutions.link.fragments.FragmentMarker
import com.welsafen.softwaresolutions.link.viewmodels.ToolHistoryItem

/**
 * Calls ToolHistoryItem again with the captured arguments. Setting bit 0 of the changed mask
 * forces its body to run instead of being skipped.
 */
private class ToolHistoryItemRecompose(
    private val toolHistoryViewModel: ToolHistoryItem,
    private val modifier: Modifier,
    private val callback: FragmentMarker,
    private val changed: Int,
) :
    Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, force: Int) {
        ToolHistoryItem(
            toolHistoryViewModel,
            modifier,
            callback,
            composer,
            updateChangedFlags(changed or 0x1)
        )
    }
}
