/*
 * Handles a pick from the duration menu: stores the chosen seconds in the view model, then
 * rebuilds the shared duration text from status. It matches ClearDurationAction, except that the
 * chosen value is sent instead of zero.
 */
package com.welsafen.softwaresolutions.link.composables

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.AnnotatedString
import com.welsafen.softwaresolutions.link.model.ToolLockingWidgetStatus
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

internal class DurationSelectedAction(
    private val viewModel: ToolLockingWidgetFragmentViewModel,
    private val context: Context,
    private val placeholderDurationString: String,
    private val status: State<ToolLockingWidgetStatus>,
    private val durationText: MutableState<AnnotatedString>
) : (Long) -> Unit {
    override fun invoke(value: Long) {
        // Sent first, so the status read below comes after the update.
        viewModel.updateAbsoluteTimeInterval(value)
        // The text is derived from status, not from the argument. A null or non-positive reading
        // shows the placeholder with an empty unit. A reading of 1800 is split by LinkUtils into
        // value and unit parts.
        durationText.value = if ((status.value.getAbsoluteTimeAutoIncrementIntervalSeconds() ?: 0L) > 0L) {
            buildValueWithUnit(
                LinkUtils.formatDurationValue(
                    context,
                    status.value.getAbsoluteTimeAutoIncrementIntervalSeconds()
                ),
                LinkUtils.formatDurationWithUnit(
                    context,
                    status.value.getAbsoluteTimeAutoIncrementIntervalSeconds()
                )
            )
        } else {
            buildValueWithUnit(placeholderDurationString, "")
        }
    }
}
