/*
 * Draws the email-confirmation popup as a white rounded Card; invoking an instance builds
 * EmailConfirmationSentPopupColumnContent from the stored onDismiss and dirty values and uses it
 * as the card body. Any composable slot of type @Composable () -> Unit can take an instance.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class EmailConfirmationSentPopupCardContent(
    private val onDismiss: () -> Unit,
    private val dirty: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The card uses elevation 1.5, corner radius 10 and 95% of the width.
        Card(
            Modifier.fillMaxWidth(0.95f),
            RoundedCornerShape(10.dp),
            Color.White,
            elevation = 1.5.dp,
            content = EmailConfirmationSentPopupColumnContent(onDismiss = onDismiss, dirty = dirty)
        )
    }
}
