/*
 * Draws a fixed-size card with an indeterminate spinner beside a message. It takes no arguments
 * and keeps no state, so every call draws the same content.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.toSp

// The "please wait" card: a 24 dp spinner and the text, on a white 300 x 80 box.
internal object PleaseWaitDialogLambda1 : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // Modifier order matters here. Size comes first, then the background fills the whole 300 x 80
    // area in the theme's medium shape. The padding comes after the background, so it insets only
    // the content: 16 dp per side leaves 268 x 48 for the row.
    Box(
        Modifier.size(300.dp, 80.dp).background(Color.White, MaterialTheme.shapes.medium).padding(16.dp),
        contentAlignment = Alignment.CenterStart
    ) {
      Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // The positional arguments are the modifier, the indicator colour and a 3 dp stroke width.
        CircularProgressIndicator(Modifier.size(24.dp), colorResource(R.color.colorAccent), 3.dp)
        Spacer(Modifier.size(10.dp))
        Text(stringResource(R.string.please_wait), color = parseHexColor("#212121"), fontSize = toSp(14))
      }
    }
  }
}
