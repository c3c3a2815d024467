package com.welsafen.softwaresolutions.link.composables

import androidx.compose.material.m5_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.graphics.w_2
import androidx.compose.ui.text.font.p_2
import androidx.compose.ui.text.font.s_2
import com.welsafen.softwaresolutions.link.composables.utils.ComposableUtils

/**
 * Placeholder for the operations field. The string is fixed at construction, so new text needs a
 * new instance.
 */
internal class OperationsPlaceholderContent(private val placeholder: String) : (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, changed: Int) {
        // Nothing is emitted when the masked changed bits equal 2 and A() is true.
        if ((changed and 0xb) == 2) {
            val composerImpl = composer as n_2
            if (composerImpl.A()) {
                composerImpl.O()
                return
            }
        }
        val color = w_2.b
        val fontWeight = s_2.e
        val fontSize = ComposableUtils.toSp(15, composer)
        m5_2.b(
            placeholder, null, color, fontSize, p_2(1), fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 196992, 0, 131010
        )
    }
}
