package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.interaction.m_2
import androidx.compose.material.e5_2
import androidx.compose.material.h0_2
import androidx.compose.runtime.c1_2
import androidx.compose.runtime.i_2
import androidx.compose.runtime.internal.b_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.graphics.w_2
import androidx.compose.ui.text.input.m0_2

/**
 * Decoration around innerTextField. The value is read from operationsText on each pass, while the
 * placeholder is fixed.
 */
internal class OperationsInnerTextFieldContent(
    private val operationsText: c1_2<String>,
    private val placeholder: String
) : ((j_2, Int) -> Unit, j_2, Int) -> Unit {
    override fun invoke(innerTextField: (j_2, Int) -> Unit, composer: j_2, changed: Int) {
        var changedWithFlags = changed
        // When bits 0xe of changed are unset, bit 4 or bit 2 is added depending on
        // h(innerTextField).
        if ((changed and 0xe) == 0) {
            val flag = if ((composer as n_2).h(innerTextField)) 4 else 2
            changedWithFlags = changed or flag
        }
        if ((changedWithFlags and 0x5b) == 18) {
            val composerImpl = composer as n_2
            if (composerImpl.A()) {
                composerImpl.O()
                return
            }
        }
        val textFieldDefaults = e5_2.a
        val operationsValue = operationsText.value
        val visualTransformation = m0_2.c
        val colors = e5_2.i(w_2.g, composer, 2097147)
        val composerImpl = composer as n_2
        val remembered = composerImpl.K()
        // A new interaction source is made only when K() returns the i_2.a marker. Otherwise the
        // stored value is reused, and it must be an m_2 or the cast throws.
        val interactionSource = (if (remembered === i_2.a) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.f(composerImpl)
        } else {
            remembered
        }) as m_2
        val contentPadding = h0_2.d
        // The innerTextField bits move up three places, so 4 becomes 32 and 2 becomes 16, both
        // kept by mask 0x70.
        textFieldDefaults.c(
            operationsValue,
            innerTextField,
            true,
            false,
            visualTransformation,
            interactionSource,
            false,
            null,
            b_2.b(1858054810, composerImpl, OperationsPlaceholderContent(placeholder)),
            null,
            null,
            null,
            colors,
            contentPadding,
            composerImpl,
            ((changedWithFlags shl 3) and 0x70) or 0x6036d80,
            24576,
            3776
        )
    }
}
