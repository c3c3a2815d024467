package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.toSp
import java.util.Locale

// The lock automation dialog's cancel button label, grey with 0.6 sp letter spacing.
internal object LockAutomationSetupDialogLambda1 : @Composable (RowScope) -> Unit {
  @Composable
  override fun invoke(textButtonScope: RowScope) {
    // Locale.ROOT keeps the uppercase label the same whatever the device locale.
    val str = stringResource(R.string.cancel).uppercase(Locale.ROOT)
    Text(str, color = parseHexColor("#4C4C4E"), fontSize = toSp(13), fontWeight = FontWeight.Bold, letterSpacing = 0.6.sp)
  }
}
