package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * Restarts EmailConfirmationSentPopup with the captured arguments. The force parameter is ignored.
 */
internal class EmailConfirmationSentPopupRecomposer(
    private val onDismiss: () -> Unit,
    private val changed: Int,
    private val defaultFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        force: Int
    ) {
        EmailConfirmationSentPopup(
            onDismiss,
            composer,
            updateChangedFlags(changed or 0x0000_0001),
            defaultFlags
        )
    }

}
