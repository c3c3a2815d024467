/*
 * Lays out the body of an info dialog as a white card with rounded corners. The card holds the
 * title row, which gets the close callback, above the description text.
 */
package com.welsafen.softwaresolutions.link.composables.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun CustomInfoButtonDialogContent(
    title: String,
    onCloseDialog: () -> Unit,
    description: String
) {
    // RoundedCornerShape(10) is a percent of the shorter side, and fillMaxWidth(0.84f) takes 84%
    // of the available width, so a 360dp wide space gives a card about 302dp wide.
    Column(
        modifier = Modifier
            .background(Color.White, RoundedCornerShape(10))
            .fillMaxWidth(0.84f)
            .wrapContentHeight()
    ) {
        CustomInfoButtonDialogTitle(
            title = title,
            onCloseClick = onCloseDialog
        )
        // The padding is on start, end and bottom only, so the text sits directly under the title
        // row.
        Text(
            text = description,
            fontSize = 14.sp,
            modifier = Modifier.padding(start = 15.dp, end = 15.dp, bottom = 15.dp),
            color = Color.Black,
            fontFamily = FontFamily.Default,
            fontWeight = FontWeight.Normal
        )
    }
}
