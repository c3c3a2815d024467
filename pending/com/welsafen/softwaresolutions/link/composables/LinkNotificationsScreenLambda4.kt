package com.welsafen.softwaresolutions.link.composables

import android.support.v4.media.session.h_2
import androidx.compose.foundation.layout.v1
import androidx.compose.material.m5_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.graphics.w_2
import androidx.compose.ui.text.font.s_2
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.toSp
import java.util.Locale
import kotlin.jvm.internal.Lambda

internal object LinkNotificationsScreenLambda4 : Lambda<Unit>(3), (v1, j_2, Int) -> Unit {
  override fun invoke(textButtonScope: v1, composer: j_2, changed: Int) {
    if ((changed and 0x51) == 16) {
      val composerImpl = composer as n_2
      if (composerImpl.A()) {
        composerImpl.O()
        return
      }
    }
    val toSp = toSp(14, composer)
    // Locale.ROOT keeps the uppercased label the same on every device. A locale-aware call would
    // turn "i" into a dotted capital under Turkish rules.
    val str = h_2.b0(composer, R.string.enable).uppercase(Locale.ROOT)
    val colorConstant = w_2.i
    // Here the size and s_2.p are passed as separate arguments, and the style argument is null.
    m5_2.b(str, null, parseHexColor("#ED1C24"), toSp, null, s_2.p, null, 0L, null, null, 0L, 0,
        false, 0, 0, null, null, composer, 196608, 0, 131026)
  }
}
