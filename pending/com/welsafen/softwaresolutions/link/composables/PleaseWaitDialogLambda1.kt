package com.welsafen.softwaresolutions.link.composables

import android.support.v4.media.session.h_2
import androidx.compose.foundation.layout.m_2
import androidx.compose.foundation.layout.x1_2
import androidx.compose.material.c4_2
import androidx.compose.material.d4
import androidx.compose.material.m5_2
import androidx.compose.material.q3
import androidx.compose.runtime.c_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.graphics.w_2
import colors.colorFromResource
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.toSp
import kotlin.jvm.internal.Lambda

internal object PleaseWaitDialogLambda1 : Lambda<Unit>(2), (j_2, Int) -> Unit {
  override fun invoke(composer: j_2, changed: Int) {
    if ((changed and 0xb) == 2) {
      val skippingComposer = composer as n_2
      if (skippingComposer.A()) {
        skippingComposer.O()
        return
      }
    }
    // This base modifier is reused for the row, the 24 indicator and the 10 spacer. Changing it
    // affects all three.
    val modifier = androidx.compose.ui.n_2.c
    val sizedModifier = x1_2.o(modifier, 300, 80)
    val backgroundColor = w_2.d
    val localShapes = d4.a
    val aVar = composer as n_2
    val boxModifier = androidx.compose.foundation.layout.b_2.u(
        androidx.compose.foundation.f_2.d(sizedModifier, backgroundColor, (aVar.k(localShapes) as c4_2).b),
        16)
    val boxMeasurePolicy = m_2.e(androidx.compose.ui.b_2.f, false)
    val boxKeyHash = aVar.P
    val boxLocalMap = aVar.m()
    val boxNodeModifier = androidx.compose.ui.a_2.d(composer, boxModifier)
    val nodeFactory = androidx.compose.ui.node.g.b
    val applier = aVar.a
    // Box node: reuse or create the layout node, then apply its properties
    aVar.Y()
    if (aVar.O) {
      aVar.l(nodeFactory)
    } else {
      aVar.h0()
    }
    val setMeasurePolicy = androidx.compose.ui.node.g.g
    c_2.Z(composer, boxMeasurePolicy, setMeasurePolicy)
    val setLocalMap = androidx.compose.ui.node.g.f
    c_2.Z(composer, boxLocalMap, setLocalMap)
    val setKeyHash = androidx.compose.ui.node.g.j
    // The key hash is written only for a new node or when aVar.K() differs from it. An unchanged
    // node skips the write.
    if (aVar.O || aVar.K() != boxKeyHash) {
      androidx.privacysandbox.ads.adservices.java.internal.a_2.x(boxKeyHash, aVar, boxKeyHash, setKeyHash)
    }
    val setModifier = androidx.compose.ui.node.g.d
    c_2.Z(composer, boxNodeModifier, setModifier)
    // Row node inside the box
    val rowMeasurePolicy = androidx.compose.foundation.layout.t1_2.b(androidx.compose.foundation.layout.j_2.a,
        androidx.compose.ui.b_2.t, composer, 54)
    // The row's hash and local map are read after the box node is entered, so they are taken at
    // the nested position.
    val rowKeyHash = aVar.P
    val rowLocalMap = aVar.m()
    val rowNodeModifier = androidx.compose.ui.a_2.d(composer, modifier)
    aVar.Y()
    if (aVar.O) {
      aVar.l(nodeFactory)
    } else {
      aVar.h0()
    }
    // The row repeats the box's sequence with the same setters: measure policy, local map, key
    // hash, then modifier.
    c_2.Z(composer, rowMeasurePolicy, setMeasurePolicy)
    c_2.Z(composer, rowLocalMap, setLocalMap)
    if (aVar.O || aVar.K() != rowKeyHash) {
      androidx.privacysandbox.ads.adservices.java.internal.a_2.x(rowKeyHash, aVar, rowKeyHash, setKeyHash)
    }
    c_2.Z(composer, rowNodeModifier, setModifier)
    val indicatorModifier = x1_2.n(modifier, 24)
    q3.b(3, 0, 390, 24, colorFromResource(composer, R.color.colorAccent), 0L, composer, indicatorModifier)
    androidx.compose.foundation.layout.b_2.e(composer, x1_2.n(modifier, 10))
    m5_2.b(h_2.b0(composer, R.string.please_wait),
        null, parseHexColor("#212121"), toSp(14, composer), null, null,
        null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131058)
    // There is one p(true) for each Y() above. The first closes the row and the second closes the
    // box, so adding or removing a nested node must keep the counts matched.
    aVar.p(true)
    aVar.p(true)
  }
}
