package com.welsafen.softwaresolutions.link.composables

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.welsafen.softwaresolutions.link.R

// The notifications screen's back arrow.
internal object LinkNotificationsScreenLambda2 : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // The icon and its tint both come from resources. Neither is a literal here.
    Icon(painterResource(R.drawable.ic_arrow_back_black), null, tint = colorResource(R.color.colorAccent))
  }
}
