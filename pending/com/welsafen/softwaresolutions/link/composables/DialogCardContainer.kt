package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.layout.x1_2
import androidx.compose.material.g
import androidx.compose.runtime.internal.b_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.graphics.w_2
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

/**
 * A card wrapping DialogCardContent. A new DialogCardContent is built on each pass that is not
 * skipped.
 */
internal class DialogCardContainer(private val viewModel: ToolLockingWidgetFragmentViewModel) : (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, changed: Int) {
        if ((changed and 0xb) == 2) {
            val composerImpl = composer as n_2
            if (composerImpl.A()) {
                composerImpl.O()
                return
            }
        }
        val modifier = x1_2.c(
            x1_2.t(
                androidx.compose.ui.n_2.c,
                true,
                1
            ),
            0.95f
        )
        val color = w_2.d
        // The content is wrapped by b_2.b with a constant key, so every pass supplies the same
        // key.
        g.c(
            modifier,
            q.g.a(10),
            color,
            1.5f,
            b_2.b(-1679468990, composer, DialogCardContent(viewModel)),
            composer,
            1769862,
            24
        )
    }
}
