package com.welsafen.softwaresolutions.link.composables

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.toSp

// The notifications screen's title.
internal object LinkNotificationsScreenLambda1 : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // The size 22 is passed inside the style. The separate size argument is left unset.
    Text(stringResource(R.string.notifications),
        style = TextStyle(color = Color.Black, fontSize = toSp(22), fontWeight = FontWeight.Bold))
  }
}
