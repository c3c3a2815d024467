package com.welsafen.softwaresolutions.link.composables

import android.content.Context
import androidx.compose.foundation.layout.u_2
import androidx.compose.material.g
import androidx.compose.runtime.i_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.internal.b_2
import com.welsafen.softwaresolutions.link.model.ToolLockingWidgetStatus

/**
 * Emits one item per entry in the options list. An empty list emits no items.
 */
internal class DurationOptionsColumnContent(
    private val status: ToolLockingWidgetStatus,
    private val onCollapse: () -> Unit,
    private val onItemSelected: (Long) -> Unit,
    private val dirty: Int,
    private val context: Context
) : (u_2, j_2, Int) -> Unit {
    override fun invoke(columnScope: u_2, composer: j_2, changed: Int) {
        if ((changed and 0x51) == 16) {
            val composerImpl = composer as n_2
            if (composerImpl.A()) {
                composerImpl.O()
                return
            }
        }
        status.absoluteTimeAutoIncrementIntervalSecondsOptionsList.forEach { seconds ->
            val boxedSeconds: Any = seconds
            val composerImpl = composer as n_2
            // The click action is remembered and recreated only when its inputs change.
            val invalid = composerImpl.f(onCollapse) or composerImpl.f(onItemSelected) or composerImpl.f(boxedSeconds)
            var onClick = composerImpl.K()
            // Non-short-circuit or runs all three checks on every pass. A change in any input, or
            // the i_2.a marker, rebuilds and stores the action.
            if (invalid || onClick === i_2.a) {
                onClick = CollapseAndSelectAction(onCollapse, onItemSelected, seconds)
                composerImpl.e0(onClick)
            }
            // Each item gets a label and a click action built from the same seconds, so they stay
            // paired per option.
            @Suppress("UNCHECKED_CAST")
            g.g(
                onClick as () -> Unit,
                null,
                false,
                null,
                null,
                b_2.b(1440134913, composerImpl, DurationOptionLabel(context, seconds)),
                composerImpl,
                196608,
                30
            )
        }
    }
}
