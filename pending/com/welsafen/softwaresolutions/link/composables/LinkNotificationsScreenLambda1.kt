package com.welsafen.softwaresolutions.link.composables

import android.support.v4.media.session.h_2
import androidx.compose.material.m5_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.graphics.w_2
import androidx.compose.ui.text.font.s_2
import androidx.compose.ui.text.l0_2
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.toSp
import kotlin.jvm.internal.Lambda

internal object LinkNotificationsScreenLambda1 : Lambda<Unit>(2), (j_2, Int) -> Unit {
  override fun invoke(composer: j_2, changed: Int) {
    // Only changed values that mask to 2 under 0xb, such as 2 or 6 (6 and 11 = 2), can return
    // before the title is built. Any other value always draws it.
    if ((changed and 0xb) == 2) {
      val composerImpl = composer as n_2
      if (composerImpl.A()) {
        composerImpl.O()
        return
      }
    }
    // The size 22 is passed inside the l0_2 style through toSp. The separate size argument stays
    // 0L.
    m5_2.b(h_2.b0(composer, R.string.notifications),
        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
        l0_2(w_2.b, toSp(22, composer), s_2.p, 0L, 0, 0L, 16777208), composer, 0, 0, 65534)
  }
}
