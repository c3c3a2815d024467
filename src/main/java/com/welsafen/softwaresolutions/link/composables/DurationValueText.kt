/*
 * Row-slot composable that shows the current duration text in 16sp medium-weight black. Because
 * durationText.value is read during composition, a write to that state by the duration actions
 * makes this text recompose.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import com.welsafen.softwaresolutions.link.composables.utils.toSp

internal class DurationValueText(
    private val durationText: MutableState<AnnotatedString>
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(durationText.value, color = Color.Black, fontSize = toSp(16), fontWeight = FontWeight.Medium)
    }
}
