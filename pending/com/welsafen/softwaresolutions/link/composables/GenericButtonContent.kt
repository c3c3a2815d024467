package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.layout.v1
import androidx.compose.foundation.layout.x1_2
import androidx.compose.material.m5_2
import androidx.compose.runtime.c_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.node.g

import java.util.Locale

internal class GenericButtonContent(
    private val buttonText: String,
    private val textColor: Long,
    private val dirty: Int,
) : (v1, j_2, Int) -> Unit {

    /**
     * Draws the upper-cased button label in a full-width row, using the colour and change bits
     * passed by the caller.
     */
    override fun invoke(scope: v1, composer: j_2, changed: Int) {
        // Masks changed with 0x51 and compares the result to 16. For example, 0x10 gives true,
        // while 0x11 and 0x50 give false. Only a true result allows the early return.
        val invalid = changed and 0x51 == 16
        if (invalid && (composer as n_2).A()) {
            composer.O()
            return
        }

        val baseModifier = androidx.compose.ui.n_2.c
        val innerModifier = x1_2.c(baseModifier, 1.0f)
        val alignment = androidx.compose.ui.b_2.w
        val horizontalArrangement = androidx.compose.foundation.layout.j_2.e
        val targetText = buttonText
        val target = textColor
        val buttonContentPadding = dirty
        val rowPolicy = androidx.compose.foundation.layout.s_2.a(horizontalArrangement, alignment, composer, 54)
        val keyHash = (composer as n_2).P
        val localMap = composer.m()
        val modifier = androidx.compose.ui.a_2.d(composer, innerModifier)
        val nodeFactory = g.b
        // Create the row node on first composition, reuse it otherwise
        composer.Y()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.h0()
        }
        c_2.Z(composer, rowPolicy, g.g)
        c_2.Z(composer, localMap, g.f)
        val setKeyHash = g.j
        // The key hash is written on first creation, or when it differs from the stored value,
        // rather than on every pass.
        if (composer.O || composer.K() != keyHash) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.x(keyHash, composer, keyHash, setKeyHash)
        }
        c_2.Z(composer, modifier, g.d)
        val buttonText = targetText
        // Locale.ROOT keeps the casing independent of the device locale. A Turkish locale, for
        // example, would otherwise turn "i" into a dotted capital.
        val upperCase = buttonText.uppercase(Locale.ROOT)
        val onTextColor = target
        val messageSize = 13
        // Only bits 0x380 of dirty pass through, ORed with the fixed 0xc30c00. For example, dirty
        // = 0x3FF contributes 0x380.
        m5_2.b(
            upperCase, null, onTextColor, s0.c_2.o(messageSize), null,
            androidx.compose.ui.text.font.s_2.q, null, s0.c_2.n(0.6), null, null, 0L, 0, false, 0, 0,
            null, null, composer, (buttonContentPadding and 0x380) or 0xc30c00, 0, 130898
        )
        composer.p(true)
    }
}
