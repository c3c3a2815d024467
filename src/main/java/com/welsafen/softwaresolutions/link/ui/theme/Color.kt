package com.welsafen.softwaresolutions.link.ui.theme

import androidx.compose.ui.graphics.Color

// The see-through grey that screens fade out behind.
val WelsafenGrayTransparentOut = Color(0x80616161)
