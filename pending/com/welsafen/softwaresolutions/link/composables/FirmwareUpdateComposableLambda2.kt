package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import kotlin.jvm.internal.Lambda

internal object FirmwareUpdateComposableLambda2 : Lambda<Unit>(2), (j_2, Int) -> Unit {
  override fun invoke(composer: j_2, changed: Int) {
    // This body also emits nothing, so only the A()/O() check runs. Any changed value that masks
    // to 2 under 0xb, e.g. 2 or 6, enters it.
    if ((changed and 0xb) == 2) {
      val composerImpl = composer as n_2
      if (composerImpl.A()) {
        composerImpl.O()
      }
    }
  }
}
