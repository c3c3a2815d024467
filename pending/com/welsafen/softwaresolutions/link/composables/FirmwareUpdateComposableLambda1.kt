package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import kotlin.jvm.internal.Lambda

internal object FirmwareUpdateComposableLambda1 : Lambda<Unit>(2), (j_2, Int) -> Unit {
  override fun invoke(composer: j_2, changed: Int) {
    // With 0xb = 11, a changed value of 6 also masks to 2. The body draws nothing whether or not
    // the check passes.
    if ((changed and 0xb) == 2) {
      val composerImpl = composer as n_2
      if (composerImpl.A()) {
        composerImpl.O()
      }
    }
  }
}
