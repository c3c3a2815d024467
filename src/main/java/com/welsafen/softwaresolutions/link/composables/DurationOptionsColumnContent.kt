/*
 * Fills the duration dropdown with one item per entry in the status's option list, in list order.
 * Each item's click collapses the menu first and then reports that entry's seconds. Its label is
 * drawn by a new DurationOptionLabel for the same seconds.
 */
package com.welsafen.softwaresolutions.link.composables

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.welsafen.softwaresolutions.link.model.ToolLockingWidgetStatus

internal class DurationOptionsColumnContent(
    private val status: ToolLockingWidgetStatus,
    private val onCollapse: () -> Unit,
    private val onItemSelected: (Long) -> Unit,
    private val dirty: Int,
    private val context: Context
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // An empty list gives an empty menu, and duplicate entries give duplicate items.
        status.absoluteTimeAutoIncrementIntervalSecondsOptionsList.forEach { seconds ->
            // The click action is remembered and recreated only when one of its inputs changes.
            val onClick = remember(onCollapse, onItemSelected, seconds) {
                CollapseAndSelectAction(onCollapse, onItemSelected, seconds)
            }
            // The content lambda runs in the item's RowScope and passes that scope on to
            // DurationOptionLabel.
            DropdownMenuItem(onClick, content = { DurationOptionLabel(context, seconds)(this) })
        }
    }
}
