/*
 * Renders a text button label from the enable string resource, bold, coloured from a hex literal
 * and sized by toSp(14). The row scope argument goes unused.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.toSp
import java.util.Locale

// The "enable" button label.
internal object LinkNotificationsScreenLambda4 : @Composable (RowScope) -> Unit {
  @Composable
  override fun invoke(textButtonScope: RowScope) {
    val toSp = toSp(14)
    // Locale.ROOT keeps the uppercasing the same under any device locale.
    val str = stringResource(R.string.enable).uppercase(Locale.ROOT)
    Text(str, color = parseHexColor("#ED1C24"), fontSize = toSp, fontWeight = FontWeight.Bold)
  }
}
