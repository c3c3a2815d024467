/*
 * Builds the card's inner column from top to bottom: header, divider, then the body from
 * lockAutomationSetupDialogBody. The one view model is shared by the header's close action and the
 * body, so closing and editing act on the same state.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.DialogHeader
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

/**
 * A column holding the dialog header and DialogBody.
 */
internal class DialogCardContent(private val viewModel: ToolLockingWidgetFragmentViewModel) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Padding is applied before fillMaxWidth, so the children fill the width left inside the
        // 15.dp side insets. They are stacked from the top and aligned to the start edge.
        Column(
            Modifier.padding(horizontal = 15.dp).fillMaxWidth(),
            Arrangement.Top,
            Alignment.Start
        ) {
            // The header's close action is rebuilt on every pass, and it only disables backup.
            DialogHeader(
                Modifier,
                stringResource(R.string.countdown_lock_limits),
                CloseHeaderAction(viewModel)
            )
            // The position in the column fixes the visual order: the header above the divider, the
            // body below it.
            Divider()
            // The body function is called directly with the same view model, not through
            // DialogBodyRecomposeAction.
            lockAutomationSetupDialogBody(viewModel)
        }
    }
}
