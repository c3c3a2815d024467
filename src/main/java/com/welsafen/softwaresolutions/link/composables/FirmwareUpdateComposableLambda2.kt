package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable

// An empty slot of the firmware update screen: it draws nothing.
internal object FirmwareUpdateComposableLambda2 : @Composable () -> Unit {
  @Composable
  override fun invoke() {
  }
}
