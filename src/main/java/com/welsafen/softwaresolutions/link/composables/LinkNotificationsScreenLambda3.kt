package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.toSp

// The "mark all as read" button label.
internal object LinkNotificationsScreenLambda3 : @Composable (RowScope) -> Unit {
  @Composable
  override fun invoke(textButtonScope: RowScope) {
    // The color is a literal hex value. The size 14 is set inside the style, not as its own
    // argument.
    Text(stringResource(R.string.mark_all_as_read), color = parseHexColor("#DA291C"),
        style = TextStyle(fontSize = toSp(14), fontWeight = FontWeight.Medium))
  }
}
