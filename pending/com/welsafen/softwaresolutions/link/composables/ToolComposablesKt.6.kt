package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.scaledFontSize
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetViewModel

/**
 * Row showing the duration label, a button that opens the duration dropdown and,
 * when an auto-increment interval is set, an icon that clears it.
 */
@Composable
fun DurationRow(
    toolLockingWidgetFragmentViewModel: ToolLockingWidgetViewModel,
    durationRowLabelWidthState: MutableState<Float>,
    modifier: Dp?
) {
    val context = LocalContext.current
    val widgetState by toolLockingWidgetFragmentViewModel.widgetState.collectAsState()
    // Resolved here because stringResource is composable and cannot be called from the click and
    // selection handlers below, which reuse it as the placeholder.
    val setDuration = stringResource(R.string.set_duration)
    val isEditingState = remember { mutableStateOf(false) }
    // A null interval is treated as 0, meaning no interval is set, so the placeholder text is
    // shown.
    val currentStartInterval = widgetState.getAbsoluteTimeAutoIncrementIntervalSeconds() ?: 0L
    // Without remember keys this initial text is computed only on first composition. After that,
    // only the selection and clear handlers below change it, not later changes to widgetState.
    val durationTextState = remember {
        mutableStateOf(
            if (currentStartInterval > 0)
                buildValueWithUnit(
                    LinkUtils.formatDurationValue(context, currentStartInterval),
                    LinkUtils.formatDurationWithUnit(context, currentStartInterval)
                )
            else buildValueWithUnit(setDuration, "")
        )
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label's measured width is written in pixels, while the modifier parameter is in Dp.
        // When modifier is null, the label keeps its natural width.
        Text(
            text = stringResource(R.string.duration),
            modifier = (if (modifier != null) Modifier.width(modifier) else Modifier)
                .onGloballyPositioned { durationRowLabelWidthState.value = it.size.width.toFloat() },
            color = Color.Black,
            fontSize = scaledFontSize(15),
            fontWeight = FontWeight.Normal
        )
        Spacer(modifier = Modifier.size(6.dp))
        Image(
            painter = painterResource(R.drawable.ic_recurring_event),
            contentDescription = "automatic",
            modifier = Modifier.size(14.dp)
        )
        Row(
            modifier = Modifier
                .padding(start = 10.dp, top = 5.dp, end = 5.dp, bottom = 5.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Column {
                TextButton(
                    onClick = { isEditingState.value = true },
                    shape = RoundedCornerShape(6.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = parseHexColor("#767680").copy(alpha = 0.12f)
                    )
                ) { Text(text = durationTextState.value) }
                // The dropdown is placed in the same Column as the button and shares
                // isEditingState, so the button opens it and onCollapse closes it.
                dropdownMenuContent(
                    toolLockingWidgetStatus = widgetState,
                    expandedState = isEditingState,
                    onCollapse = { isEditingState.value = false },
                    onItemSelected = { intervalSeconds: Long ->
                        toolLockingWidgetFragmentViewModel.setAutoIncrementInterval(widgetState, intervalSeconds)
                        durationTextState.value = if (intervalSeconds > 0L)
                            buildValueWithUnit(
                                LinkUtils.formatDurationValue(context, intervalSeconds),
                                LinkUtils.formatDurationWithUnit(context, intervalSeconds)
                            )
                        else buildValueWithUnit(setDuration, "")
                    }
                )
            }
            // Unlike the button text, this check reads the live widgetState on every
            // recomposition.
            if (currentStartInterval > 0) {
                Icon(
                    painter = painterResource(R.drawable.ic_clear_gray),
                    contentDescription = stringResource(R.string.delete),
                    modifier = Modifier.size(18.dp).clickable {
                        // Passing 0L clears the interval. The text is reset by hand because the
                        // remembered text does not follow widgetState.
                        toolLockingWidgetFragmentViewModel.setAutoIncrementInterval(widgetState, 0L)
                        durationTextState.value = buildValueWithUnit(setDuration, "")
                    },
                    tint = parseHexColor("#979797")
                )
            }
        }
    }
    Divider(thickness = 0.dp)
}

/** Popup shown after the confirmation email was sent. */
@Composable
fun EmailConfirmationSentPopup(
    onDismiss: () -> Unit = {}
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties()
    ) {
        TextButton(onClick = onDismiss) { Text(text = stringResource(android.R.string.ok)) }
    }
}
