/*
 * Draws the info drawable filling its container and centered, and calls onClicked when it is
 * tapped.
 */
package com.welsafen.softwaresolutions.link.composables.utils

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.welsafen.softwaresolutions.link.R

@Composable
internal fun InfoIconInlineContent(
    interactionSource: MutableInteractionSource,
    onClicked: () -> Unit
) {
    // indication = null turns off the press ripple. The caller's interactionSource receives the
    // press interactions, and the click lambda is remembered until onClicked changes.
    Image(
        painter = painterResource(id = R.drawable.ic_baseline_info_24),
        contentDescription = "information",
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = remember(onClicked) {
                    InfoIconClick(onClicked)
                }
            ),
        alignment = Alignment.Center
    )
}
