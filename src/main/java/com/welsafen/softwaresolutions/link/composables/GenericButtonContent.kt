/*
 * Supplies a button's RowScope content: the label, upper-cased, in bold 13 sp text with 0.6 sp
 * letter spacing, in a colour the caller passes as packed Long bits.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import java.util.Locale

internal class GenericButtonContent(
    private val buttonText: String,
    private val textColor: Long,
    private val dirty: Int,
) : @Composable (RowScope) -> Unit {

    /**
     * Draws the upper-cased button label in a full-width row, in the colour passed by the caller.
     */
    @Composable
    override fun invoke(scope: RowScope) {
        // Filling the width lets Arrangement.Center centre the label across the whole button, not
        // just within its own width.
        Row(Modifier.fillMaxWidth(), Arrangement.Center, Alignment.CenterVertically) {
            // Locale.ROOT keeps the upper-casing independent of the device language, so a Turkish
            // locale won't map i to a dotted İ.
            Text(
                buttonText.uppercase(Locale.ROOT), color = Color(textColor.toULong()), fontSize = 13.sp,
                fontWeight = FontWeight.Bold, letterSpacing = 0.6.sp
            )
        }
    }
}
