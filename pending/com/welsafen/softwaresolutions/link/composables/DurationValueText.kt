package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.layout.v1
import androidx.compose.material.m5_2
import androidx.compose.runtime.c1_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.graphics.w_2
import androidx.compose.ui.text.font.s_2
import androidx.compose.ui.text.g
import com.welsafen.softwaresolutions.link.composables.utils.ComposableUtils

/**
 * Shows the duration text. durationText.value is read at invoke time, not at construction.
 */
internal class DurationValueText(
    private val durationText: c1_2<g>
) : (v1, j_2, Int) -> Unit {
    override fun invoke(rowScope: v1, composer: j_2, changed: Int) {
        // Nothing is emitted when the masked changed bits equal 16 and A() is true.
        if ((changed and 0x51) == 16) {
            val composerImpl = composer as n_2
            if (composerImpl.A()) {
                composerImpl.O()
                return
            }
        }
        m5_2.c(
            durationText.value, null, w_2.b, ComposableUtils.toSp(16, composer), null, s_2.g, null, 0L,
            null, null, 0L, 0, false, 0, 0, null, null, null, composer, 196992, 0, 262098
        )
    }
}
