package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.toSp
import java.util.Locale

// The lock automation dialog's save button label, in the button's own colour.
internal object LockAutomationSetupDialogLambda2 : @Composable (RowScope) -> Unit {
  @Composable
  override fun invoke(textButtonScope: RowScope) {
    // Locale.ROOT keeps the uppercase label the same whatever the device locale.
    val str = stringResource(R.string.save).uppercase(Locale.ROOT)
    Text(str, fontSize = toSp(13), fontWeight = FontWeight.Bold)
  }
}
