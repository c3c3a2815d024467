package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * Restarts addTextStateDescription with the captured text and ignores force.
 */
internal class TextStateDescriptionRecomposer(
    private val textDescription: String,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        force: Int
    ) {
        addTextStateDescription(
            textDescription,
            composer,
            updateChangedFlags(changed or 0x0000_0001)
        )
    }

}
