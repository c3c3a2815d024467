package com.welsafen.softwaresolutions.link.composables

import android.support.v4.media.session.h_2
import androidx.compose.foundation.layout.v1
import androidx.compose.material.m5_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.text.font.s_2
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.toSp
import java.util.Locale
import kotlin.jvm.internal.Lambda

internal object LockAutomationSetupDialogLambda2 : Lambda<Unit>(3), (v1, j_2, Int) -> Unit {
  override fun invoke(textButtonScope: v1, composer: j_2, changed: Int) {
    if ((changed and 0x51) == 16) {
      val composerImpl = composer as n_2
      if (composerImpl.A()) {
        composerImpl.O()
        return
      }
    }
    // Locale.ROOT keeps the uppercase form independent of the device locale.
    val str = h_2.b0(composer, R.string.save).uppercase(Locale.ROOT)
    val wVar2 = s_2.p
    // Unlike LockAutomationSetupDialogLambda1, no literal color is passed (0L) and textUnitOf is
    // not used.
    m5_2.b(str, null, 0L, toSp(13, composer), null, wVar2, null, 0L, null,
        null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131030)
  }
}
