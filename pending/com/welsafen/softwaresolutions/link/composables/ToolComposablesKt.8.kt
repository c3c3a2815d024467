package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.scaledSp
import com.welsafen.softwaresolutions.link.fragments.FragmentMarker
import com.welsafen.softwaresolutions.link.fragments.ToolFragmentMarker
import com.welsafen.softwaresolutions.link.model.FirmwareUpdate
import java.util.Locale

@Composable
fun FirmwareUpdateSection(
    update: FirmwareUpdate?,
    onClickListenerInterface: FragmentMarker
) {
    Column {
        Row(
            modifier = Modifier.padding(16.dp)
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_link),
                contentDescription = "FWUpdateIcon",
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(parseHexColor("#6A37B0")),
            )
            Spacer(modifier = Modifier.size(10.dp))
            Column {
                Text(
                    text = stringResource(R.string.firmware_update_available),
                    color = parseHexColor("#212121"),
                    fontSize = scaledSp(15f),
                    lineHeight = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.SansSerif,
                )
                Spacer(modifier = Modifier.size(4.dp))
                Text(
                    text = update?.releaseNotes.let {
                        // The let call has no safe-call before it, so it runs even when update is
                        // null. A null update, null notes or empty notes all fall back to the
                        // default release-notes string.
                        if (it.isNullOrEmpty()) {
                            stringResource(R.string.firmware_update_available_default_release_notes)
                        } else {
                            it
                        }
                    }, color = parseHexColor("#616161"),
                    fontSize = scaledSp(12f),
                    lineHeight = 15.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.SansSerif,
                )
                Spacer(modifier = Modifier.size(6.dp))
                // The whole row, both the text and the chevron, is the touch target for the update
                // action.
                Row(modifier = Modifier.clickable {
                    onClickListenerInterface.fireBaseAnalyticsFwUpdate()
                }) {
                    Text(
                        text = stringResource(R.string.update_now),
                        color = parseHexColor("#616161"),
                        fontSize = scaledSp(13f),
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = FontFamily.SansSerif,
                    )
                    Image(
                        modifier = Modifier.size(20.dp),
                        painter = painterResource(id = R.drawable.ic_chevron_right_black),
                        contentDescription = "imgChevronRight",
                        colorFilter = ColorFilter.tint(parseHexColor("#616161"))
                    )

                }
            }
        }
        Divider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 1.dp,
            color = colorResource(id = R.color.headers_separator),
        )
    }
}

@Composable
fun HorizontalProgressBarComposable(
    modifier: Modifier,
    isConnected: Boolean, // Picks the colour of the progress text
    inProgress: Boolean, // State to track if OTA update is in progress
    errorMessage: String?, // Error message to be displayed if update fails
    progress: Float, // OTA progress value in percent
    showRetry: Boolean,
    isRetryOnce: Boolean,
    onClickListenerInterface: ToolFragmentMarker, // Receives the retry click
) {
    Column {
        Text(
            modifier = Modifier.align(Alignment.End),
            text = buildAnnotatedString {
                // Rounds to a whole number with no decimals, so 42.6 shows as "43". Locale.US
                // keeps the digits the same on every device locale.
                append(String.format(Locale.US, "%.0f", progress))
                // The percent sign is a separate span so it can be drawn smaller (12 against 16)
                // and lighter than the number.
                withStyle(SpanStyle(fontSize = scaledSp(12f), fontWeight = FontWeight.SemiBold)) {
                    append("%")
                }
            }, // Display progress percentage
            color = parseHexColor(if (isConnected) "#212121" else "#A4A4A4"),
            fontSize = scaledSp(16f),
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.SansSerif,
        )
        Spacer(modifier = Modifier.height(7.dp)) // Spacer between progress text and progress bar

        // The height is fixed here, so the width has to come from the modifier the caller passes
        // in.
        Canvas(modifier = modifier.height(12.dp)) {
            // Track first, then the part that is already done
            drawRect(color = Color(0xFFD3D3D3))
            // Progress is in percent, so the filled width is width * progress / 100. A 300 px bar
            // at 40 becomes 120 px. When not in progress the fill uses the same grey as the track,
            // so the bar looks empty.
            drawRect(
                color = if (inProgress) Color(0xFFFFA932) else Color(0xFFD3D3D3),
                size = Size(size.width * progress / 100f, size.height)
            )
        }

        // The error row and the retry link appear only while an update is in progress and the
        // message is non-empty.
        if (inProgress && !errorMessage.isNullOrEmpty()) { // Show error message if available
            Spacer(modifier = Modifier.height(7.dp))
            Row {
                Text(
                    text = String.format(Locale.US, "Failed: %s", errorMessage), // Display error message
                    color = parseHexColor("#D92B1C"), // Error text color
                    fontSize = scaledSp(12f),
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif,
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(R.string.retry).uppercase(Locale.ROOT),
                        modifier = Modifier.clickable {
                            // The retry link is always shown with the error, but a tap does
                            // nothing unless both showRetry and isRetryOnce are true.
                            if (showRetry && isRetryOnce) {
                                onClickListenerInterface.fireBaseAnalyticsUpdate()
                            }
                        },
                        color = parseHexColor("#2786E5"), // Info text color
                        fontSize = scaledSp(12f),
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.SansSerif,
                    )
                }

            }
        }
    }
}

@Composable
fun GenericButton(
    buttonText: String,
    backgroundColor: Color = Color.Transparent,
    contentColor: Color,
    modifier: Modifier,
    onButtonClick: () -> Unit
) {
    // These are declared without values. Each branch below must assign all four exactly once, or
    // the code will not compile.
    val defaultElevation: Dp
    val pressedElevation: Dp
    val hoveredElevation: Dp
    val focusedElevation: Dp

    // Only the exact Color.Transparent value, which is also the default, gets a flat button with
    // zero elevation. Any other background gets the raised styles.
    if (backgroundColor == Color.Transparent) {
        // ** Empty Button Styles **
        defaultElevation = 0.dp
        pressedElevation = 0.dp
        hoveredElevation = 0.dp
        focusedElevation = 0.dp
    } else {
        // ** Regular Button Styles **
        defaultElevation = 1.5.dp
        pressedElevation = 8.dp
        hoveredElevation = 4.dp
        focusedElevation = 4.dp
    }

    Button(
        onClick = { onButtonClick() },
        modifier = modifier,
        elevation = ButtonDefaults.elevation(
            defaultElevation = defaultElevation,
            pressedElevation = pressedElevation,
            hoveredElevation = hoveredElevation,
            focusedElevation = focusedElevation
        ),
        shape = RoundedCornerShape(6.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor
        )
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = buttonText,
                color = contentColor,
                fontSize = scaledSp(14f),
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
        }
    }
}
