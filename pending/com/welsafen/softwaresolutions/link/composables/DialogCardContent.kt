package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.layout.t
import androidx.compose.foundation.layout.x1_2
import androidx.compose.runtime.c_2
import androidx.compose.runtime.i1_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.node.t1_2
import androidx.compose.ui.q_2
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.ComposableUtils
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

/**
 * A column holding the dialog header and DialogBody, emitted as one node directly through the
 * composer.
 */
internal class DialogCardContent(private val viewModel: ToolLockingWidgetFragmentViewModel) : (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, changed: Int) {
        if ((changed and 0xb) == 2) {
            val composerImpl = composer as n_2
            if (composerImpl.A()) {
                composerImpl.O()
                return
            }
        }
        val columnModifier: q_2 = x1_2.c(
            androidx.compose.foundation.layout.b_2.w(androidx.compose.ui.n_2.c, 15, 0.0f, 2),
            1.0f
        )
        val measurePolicy: t = androidx.compose.foundation.layout.s_2.a(
            androidx.compose.foundation.layout.j_2.c,
            androidx.compose.ui.b_2.v,
            composer,
            0
        )
        // Column layout node emitted inline.
        val composerImpl = composer as n_2
        val compositeKeyHash = composerImpl.P
        val localMap: i1_2 = composerImpl.m()
        val materializedModifier: q_2 = androidx.compose.ui.a_2.d(composer, columnModifier)
        val nodeFactory = androidx.compose.ui.node.g.b
        val applier: t1_2 = composerImpl.a
        // Everything from Y() through p(true) belongs to this column. The header and body must
        // stay inside that span.
        composerImpl.Y()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.h0()
        }
        c_2.Z(composer, measurePolicy, androidx.compose.ui.node.g.g)
        c_2.Z(composer, localMap, androidx.compose.ui.node.g.f)
        val setCompositeKeyHash = androidx.compose.ui.node.g.j
        // The key hash is written only when O is true or the stored value differs, so an unchanged
        // hash is not rewritten.
        if (composerImpl.O || composerImpl.K() != compositeKeyHash) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.x(
                compositeKeyHash,
                composerImpl,
                compositeKeyHash,
                setCompositeKeyHash
            )
        }
        c_2.Z(composer, materializedModifier, androidx.compose.ui.node.g.d)
        // The header's close action is rebuilt on every pass that is not skipped, and it only
        // disables backup.
        ComposableUtils.DialogHeader(
            null,
            android.support.v4.media.session.h_2.b0(composer, R.string.countdown_lock_limits),
            CloseHeaderAction(viewModel),
            composer,
            0,
            1
        )
        androidx.compose.material.g.d(null, 0L, 0.0f, 0.0f, composer, 384, 11)
        // DialogBody gets a fixed changed value of 8, not one derived from this call's changed.
        DialogBody(viewModel, composer, 8)
        composerImpl.p(true)
    }
}
