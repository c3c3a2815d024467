/*
 * Resets the countdown duration through the view model, then rebuilds the shared duration text
 * from the interval that the status state reports. The displayed label follows status, not the
 * zero that was sent.
 */
package com.welsafen.softwaresolutions.link.composables

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.AnnotatedString
import com.welsafen.softwaresolutions.link.model.ToolLockingWidgetStatus
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

internal class ClearDurationAction(
    private val viewModel: ToolLockingWidgetFragmentViewModel,
    private val context: Context,
    private val placeholderDurationString: String,
    private val status: State<ToolLockingWidgetStatus>,
    private val durationText: MutableState<AnnotatedString>
) : () -> Unit {
    override fun invoke() {
        // Runs before the text is rebuilt, so the read of status below comes after the update.
        viewModel.updateAbsoluteTimeInterval(0L)
        // A null or non-positive reading from status shows the placeholder with an empty unit. A
        // reading of 3600 instead takes the first branch, where LinkUtils formats the value and
        // unit parts separately.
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
            // The result is an AnnotatedString, because it is stored in durationText.
            buildValueWithUnit(placeholderDurationString, "")
        }
    }
}
