package com.welsafen.softwaresolutions.link.composables

import android.support.v4.media.session.h_2
import androidx.compose.foundation.layout.v1
import androidx.compose.material.m5_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.graphics.w_2
import androidx.compose.ui.text.font.s_2
import androidx.compose.ui.text.l0_2
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.toSp
import kotlin.jvm.internal.Lambda

internal object LinkNotificationsScreenLambda3 : Lambda<Unit>(3), (v1, j_2, Int) -> Unit {
  override fun invoke(textButtonScope: v1, composer: j_2, changed: Int) {
    // 0x51 = 81 keeps bits 0, 4 and 6. Only a masked result of exactly 16 reaches the check, e.g.
    // changed 18 (18 and 81 = 16).
    if ((changed and 0x51) == 16) {
      val composerImpl = composer as n_2
      if (composerImpl.A()) {
        composerImpl.O()
        return
      }
    }
    val str = h_2.b0(composer, R.string.mark_all_as_read)
    val colorConstant = w_2.i
    // The color is a literal hex value in the third argument. The size 14 is set inside the style,
    // not as its own argument.
    m5_2.b(str, null, parseHexColor("#DA291C"), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
        l0_2(0L, toSp(14, composer), s_2.g, 0L, 0, 0L, 16777209), composer, 0, 0, 65530)
  }
}
