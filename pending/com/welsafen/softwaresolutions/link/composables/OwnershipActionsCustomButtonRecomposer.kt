package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * Restarts OwnershipActionsCustomButton with the captured text and listener, and ignores force.
 */
internal class OwnershipActionsCustomButtonRecomposer(
    private val buttonText: String,
    private val onClickListener: () -> Unit,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        force: Int
    ) {
        OwnershipActionsCustomButton(
            buttonText,
            onClickListener,
            composer,
            updateChangedFlags(changed or 0x0000_0001)
        )
    }

}
