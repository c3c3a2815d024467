/*
 * Composable lambda that draws the dialog's card: a white card with rounded corners at 95% of the
 * available width, whose height follows its content. DialogCardContent is inside.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

internal class DialogCardContainer(private val viewModel: ToolLockingWidgetFragmentViewModel) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // unbounded = true lets the card measure at its content's height even past the incoming
        // maximum height. A new DialogCardContent is built and invoked each time the content slot
        // composes.
        Card(
            Modifier.wrapContentHeight(unbounded = true).fillMaxWidth(0.95f),
            RoundedCornerShape(10.dp),
            Color.White,
            elevation = 1.5.dp,
            content = { DialogCardContent(viewModel)() }
        )
    }
}
