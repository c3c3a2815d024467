/*
 * Renders one error-code row: an error icon, an "error code" caption above the code and its
 * description, and a forward arrow. The row background animates between transparent and the error
 * colour. A per-item flag drives it: ErrorCodeToggleAction flips the flag on tap, and
 * ErrorCodeColorAnimationListener resets it when an animation ends. The arrow has its own click
 * handler, ErrorCodeFeedbackAction, which opens a feedback email through the FragmentMarkerB
 * listener.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.fragments.FragmentMarkerB
import com.welsafen.softwaresolutions.link.model.EventCode

/**
 * Each item keeps its own flag across recompositions. A null event code shows an empty
 * description. When an animation finishes, the listener clears the flag, so a tap's flash of the
 * error background fades back to transparent once.
 */
@Composable
fun ErrorCodeListItem(
    eventCode: EventCode?,
    modifier: Modifier,
    onClickListenerInterface: FragmentMarkerB
) {
    // Initialize a boolean state for color change, default false
    val isNeedColorChange = remember { mutableStateOf(false) }

    // Calculate color based on state with animation
    val animateColor = animateColorAsState(
        if (isNeedColorChange.value) colorResource(id = R.color.error_background) else Color.Transparent,
        label = "animateColor",
        finishedListener = ErrorCodeColorAnimationListener(isNeedColorChange)
    ).value

    // Background and clickable are applied before padding, so the rounded colour and the tap area
    // both cover the full 56 dp row, padding included.
    Row(modifier = modifier
        .fillMaxWidth()
        .height(56.dp)
        .background(animateColor, RoundedCornerShape(8.dp))
        .clickable(onClick = ErrorCodeToggleAction(isNeedColorChange))
        .padding(16.dp, 0.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both icons have a null contentDescription, so accessibility services skip them.
        // ContentScale.None draws each drawable at its own size.
        Image(
            painter = painterResource(id = R.drawable.ic_error_knified),
            contentDescription = null,
            contentScale = ContentScale.None
        )
        // Weight 1f gives the text column all the width between the two icons, with 16 dp on each
        // side.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(16.dp, 0.dp)
        ) {
            Text(
                text = stringResource(id = R.string.error_code),
                fontFamily = FontFamily(Font(resId = R.font.inter_medium)),
                fontWeight = FontWeight(400),
                fontSize = 12.sp,
                lineHeight = 16.sp,
                color = colorResource(id = R.color.text_text_primary),
                letterSpacing = 0.4.sp
            )
            Text(
                text = eventCode?.getCodeAndDescription() ?: "",
                fontFamily = FontFamily(Font(resId = R.font.inter_regular)),
                fontWeight = FontWeight(400),
                fontSize = 16.sp,
                lineHeight = 24.sp,
                color = colorResource(id = R.color.text_text_primary),
                letterSpacing = 0.5.sp
            )
        }
        // The arrow's own clickable starts the feedback email, and its tint recolours the drawable
        // with the dark icon colour.
        Image(
            painter = painterResource(id = R.drawable.ic_arrow_forward),
            contentDescription = null,
            modifier = Modifier.clickable(onClick = ErrorCodeFeedbackAction(onClickListenerInterface)),
            contentScale = ContentScale.None,
            colorFilter = ColorFilter.tint(colorResource(id = R.color.icons_dark))
        )
    }
}
