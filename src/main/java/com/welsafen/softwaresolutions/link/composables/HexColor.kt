package com.welsafen.softwaresolutions.link.composables

import androidx.compose.ui.graphics.Color

// Parses a hex color string such as "#RRGGBB" into a Compose color
fun parseHexColor(hex: String): Color {
    // Android's parser accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException for
    // any string it cannot read.
    return Color(android.graphics.Color.parseColor(hex))
}

@JvmName("parseHexColorOf")
fun String.parseHexColor(): Color = parseHexColor(this)
