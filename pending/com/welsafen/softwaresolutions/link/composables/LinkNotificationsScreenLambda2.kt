package com.welsafen.softwaresolutions.link.composables

import androidx.compose.material.s2_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import colors.colorFromResource
import com.welsafen.softwaresolutions.link.R
import kotlin.jvm.internal.Lambda
import resources.painterFromResource

internal object LinkNotificationsScreenLambda2 : Lambda<Unit>(2), (j_2, Int) -> Unit {
  override fun invoke(composer: j_2, changed: Int) {
    // When the early return fires, the painter and tint lookups are skipped as well.
    if ((changed and 0xb) == 2) {
      val composerImpl = composer as n_2
      if (composerImpl.A()) {
        composerImpl.O()
        return
      }
    }
    // The icon and its tint both come from resources through the composer. Neither is a literal
    // here.
    s2_2.a(painterFromResource(composer, R.drawable.ic_arrow_back_black), null, null,
        colorFromResource(composer, R.color.colorAccent), composer, 56, 4)
  }
}
