package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.welsafen.softwaresolutions.link.viewmodels.ConnectedToolViewModel

/**
 * Restarts ToolOwnershipComponentComposable with the same view model. The force argument is not
 * used.
 */
internal class ToolOwnershipComponentRecomposer(
    private val toolOwnershipFragmentViewModel: ConnectedToolViewModel,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        force: Int
    ) {
        ToolOwnershipComponentComposable(
            toolOwnershipFragmentViewModel,
            composer,
            updateChangedFlags(changed or 0x0000_0001)
        )
    }

}
