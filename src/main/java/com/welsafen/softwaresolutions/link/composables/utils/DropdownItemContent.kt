/*
 * Draws one dropdown row's label as black, medium-weight text in the default font, with its size
 * taken from textSize(15).
 */
package com.welsafen.softwaresolutions.link.composables.utils

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun DropdownItemContent(string: String) {
    Text(
        text = string,
        color = Color.Black,
        fontSize = textSize(15),
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default
    )
}
