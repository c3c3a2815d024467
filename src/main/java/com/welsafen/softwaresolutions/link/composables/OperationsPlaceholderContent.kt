/*
 * Draws the operations placeholder in 15sp light italic black. OperationsInnerTextFieldContent
 * passes it as the decoration box's placeholder, so it appears while the field is empty.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.welsafen.softwaresolutions.link.composables.utils.toSp

internal class OperationsPlaceholderContent(private val placeholder: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(placeholder, color = Color.Black, fontSize = toSp(15), fontStyle = FontStyle.Italic, fontWeight = FontWeight.Light)
    }
}
