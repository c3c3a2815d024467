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
import units.textUnitOf

internal object LockAutomationSetupDialogLambda1 : Lambda<Unit>(3), (v1, j_2, Int) -> Unit {
  override fun invoke(textButtonScope: v1, composer: j_2, changed: Int) {
    if ((changed and 0x51) == 16) {
      val composerImpl = composer as n_2
      if (composerImpl.A()) {
        composerImpl.O()
        return
      }
    }
    // Uppercasing with Locale.ROOT gives the same label whatever the device locale, avoiding
    // Turkish dotted-i mappings.
    val str = h_2.b0(composer, R.string.cancel).uppercase(Locale.ROOT)
    val colorConstant = w_2.i
    val id = parseHexColor("#4C4C4E")
    val wVar2 = s_2.p
    // textUnitOf(0.6) fills the slot after the size and s_2.p. LockAutomationSetupDialogLambda2
    // leaves that slot at 0L.
    m5_2.b(str, null, id, toSp(13, composer), null, wVar2, null,
        textUnitOf(0.6), null, null, 0L, 0, false, 0, 0, null, null, composer, 12779520, 0, 130898)
  }
}
