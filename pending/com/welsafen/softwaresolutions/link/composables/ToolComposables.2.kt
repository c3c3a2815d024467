package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.CustomInfoButtonDialog
import com.welsafen.softwaresolutions.link.composables.utils.IconType
import com.welsafen.softwaresolutions.link.composables.utils.annotatedStringAndInlineContentMapForToolDetailsWidgetsInfo
import com.welsafen.softwaresolutions.link.composables.utils.dpToSp
import com.welsafen.softwaresolutions.link.composables.utils.styledValueText
import com.welsafen.softwaresolutions.link.composables.utils.toolHistoryAnnotatedStringAndInlineContentMap
import com.welsafen.softwaresolutions.link.fragments.FragmentMarker
import com.welsafen.softwaresolutions.link.utils.Constants
import com.welsafen.softwaresolutions.link.utils.DateUtils
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.viewmodels.ToolHistoryViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetViewModel

import java.util.regex.Pattern

@Composable
fun ToolHistoryItem(
    toolHistoryViewModel: ToolHistoryViewModel,
    modifier: Modifier,
    onClickListenerInterface: FragmentMarker
) {
    Row(
        modifier = modifier
            .padding(16.dp)
            .height(IntrinsicSize.Min)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label column takes 2 of the 3.5 weight shares, about 57% of the row width, and the
        // value column takes the rest.
        Column(
            modifier = modifier
                .weight(2f)
                .padding(end = 16.dp)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Center
        ) {
            // When a note exists, the label is built with an inline info element whose click
            // passes this history entry to the fragment.
            if (toolHistoryViewModel.note != null) {
                val noteText = toolHistoryAnnotatedStringAndInlineContentMap(
                    toolHistoryViewModel,
                    { onClickListenerInterface.onToolHistoryInfoClicked(toolHistoryViewModel) }
                )
                Text(
                    text = noteText.first,
                    color = parseHexColor("#616161"),
                    fontSize = dpToSp(16.dp),
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.SansSerif,
                    inlineContent = noteText.second
                )
            } else {
                Text(
                    text = toolHistoryViewModel.label,
                    color = parseHexColor("#616161"),
                    fontSize = dpToSp(16.dp),
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.SansSerif
                )
            }
        }
        Column(
            modifier = Modifier.weight(1.5f)
                .height(IntrinsicSize.Min),
            horizontalAlignment = Alignment.End
        ) {
            val unit = toolHistoryViewModel.unit
            // With no unit, the value column is left empty and only the label shows.
            if (unit != null) {
                val valueText = when (unit) {
                    "ymd" -> {
                        // Each number in the value is followed by the matching letter of "ymd"
                        val data = toolHistoryViewModel.value
                        // A lone hyphen is shown as it is

                        if (data == "-") AnnotatedString("-")
                        else {
                            // Worked example: a value of "1-2-15" becomes "1 y 2 m 15 d", with
                            // each number bold at 20 and each letter medium at 16. Non-digit
                            // characters in the value are dropped, and a value with no digits
                            // gives an empty string.
                            buildAnnotatedString {
                                // Split out the numbers so each one can be styled and followed by its unit
                                val pattern = Pattern.compile("(\\d+)")
                                val matcher = pattern.matcher(data)
                                val values = mutableListOf<String>()
                                while (matcher.find()) {
                                    values.add(matcher.group(1))
                                }
                                // Appends each number and its unit, in order, to the AnnotatedString builder
                                values.forEachIndexed { index, value ->
                                    val annotatedString = if (index != 0) " $value" else value
                                    append(annotatedString)
                                    // The span runs from the start of the text just appended to
                                    // the current end. For every number after the first, that
                                    // includes the leading space.
                                    addStyle(
                                        SpanStyle(
                                            color = parseHexColor("#060606"),
                                            fontSize = dpToSp(20.dp),
                                            fontWeight = FontWeight.Bold,
                                            fontFamily = FontFamily.SansSerif
                                        ),
                                        start = length - annotatedString.length,
                                        end = length
                                    )
                                    // The unit letter is taken by position from "ymd", so the
                                    // value must hold no more than three numbers; a fourth would
                                    // index past the end of the string.
                                    val unitText = " ${unit[index]}"
                                    append(unitText)
                                    // This styles only the space and the unit letter just
                                    // appended, so the number before it keeps its larger bold
                                    // style.
                                    addStyle(
                                        SpanStyle(
                                            color = parseHexColor("#060606"),
                                            fontSize = dpToSp(16.dp),
                                            fontWeight = FontWeight.Medium,
                                            fontFamily = FontFamily.SansSerif
                                        ),
                                        start = length - unitText.length,
                                        end = length
                                    )

                                }
                            }
                        }
                    }
                    else -> styledValueText(toolHistoryViewModel.value, unit)
                }
                Text(
                    text = valueText,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.End
                )
            }
        }
    }
}

@Composable
fun ToolLockingUserStateComposable(viewModel: ToolLockingViewModel) {
    val userStatusFlow = viewModel.userStatusFlow.collectAsState()
    // When shouldDisplay is false, this composable emits nothing, so no header, divider or dialog
    // appears.
    if (userStatusFlow.value.shouldDisplay) {
        val headerText = stringResource(id = R.string.lock_status)
        val onCloseDialogText =
            stringResource(id = R.string.indicates_whether_the_tool_is_currently_locked_or_unlocked_for_use_changes_may_take_a_few_seconds_to_synchronize_over_bluetooth_you_can_claim_ownership_to_change_the_tool_locking_settings_from_the_top_right_menu)
        // Dialog visibility is remembered so it survives recomposition. The open and close lambdas
        // are remembered against it so the same instances are reused.
        val showDialog = remember { mutableStateOf(false) }
        val header = annotatedStringAndInlineContentMapForToolDetailsWidgetsInfo(
            headerText,
            remember(showDialog) { { showDialog.value = true } }
        )

        val onCloseDialog = remember(showDialog) { { showDialog.value = false } }

        // The info dialog is drawn only while the flag is set. Its close callback clears the flag,
        // which removes it on the next composition.
        if (showDialog.value) {
            CustomInfoButtonDialog(
                headerText,
                onCloseDialogText,
                onCloseDialog
            )
        }

        Column {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(16.dp)
            ) {
                Text(
                    text = header.first,
                    color = parseHexColor("#616161"),
                    fontSize = dpToSp(16.dp),
                    fontWeight = FontWeight.SemiBold,
                    inlineContent = header.second
                )
                Text(
                    text = if (userStatusFlow.value.isToolLocked) {
                        stringResource(R.string.locked)
                    } else {
                        stringResource(R.string.unlocked)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    color = parseHexColor("#060606"),
                    fontSize = dpToSp(20.dp),
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.SansSerif,
                    textAlign = TextAlign.End
                )
            }

            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
                thickness = 1.dp,
                color = colorResource(id = R.color.headers_separator)
            )
        }
    }
}

@Composable
fun ToolLockingWidgetComposable(
    toolLockingWidgetFragmentViewModel: ToolLockingWidgetViewModel,
    onEnablePermissionClicked: (String) -> Unit
) {
    // Each flow is collected as state, so any change in widget, GPS, connection, network or
    // permission state recomposes the widget.
    val widgetState = toolLockingWidgetFragmentViewModel.widgetState.collectAsState()
    val gpsState = toolLockingWidgetFragmentViewModel.gpsState.collectAsState()
    val connectionState = toolLockingWidgetFragmentViewModel.connectionState.collectAsState()
    val networkState = toolLockingWidgetFragmentViewModel.networkState.collectAsState()
    val permissionState = toolLockingWidgetFragmentViewModel.permissionState.collectAsState()
    val context = LocalContext.current
    // The outer column keeps its padding even when the widget is hidden, so it still takes 12dp of
    // height.
    Column(
        modifier = Modifier
            .fillMaxWidth(fraction = 1.0f)
            .padding(horizontal = 15.dp, vertical = 6.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        if (widgetState.value.shouldDisplay()) {
            Text(
                text = stringResource(id = R.string.tool_locking),
                color = parseHexColor("#060606"),
                fontSize = dpToSp(17.dp),
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier
                    .fillMaxWidth(fraction = 1.0f)
                    .padding(bottom = 9.dp)
            )

            // The please-wait dialog takes precedence. An error message is acted on only when no
            // progress dialog is requested.
            if (widgetState.value.shouldDisplayPleaseWaitProgressDialog) {
                pleaseWaitDialog()
            } else if (widgetState.value.errorMessage != null) {
                // Pressing OK clears the error message in the view model, so this branch is
                // skipped on the next composition.
                val command: () -> Unit = {
                    toolLockingWidgetFragmentViewModel.clearErrorMessage()
                }
                val dialog = DialogHelper.createAlertDialog(
                    LocalContext.current,
                    null,
                    widgetState.value.errorMessage,
                    stringResource(id = R.string.ok)
                ) { _, _ -> command() }
                dialog.show()
            }

            Card(
                shape = RoundedCornerShape(10.dp),
                backgroundColor = Color.White,
                elevation = 1.5.dp,
                modifier = Modifier
                    .fillMaxWidth(1.0f)
            ) {
                Column(
                    modifier = Modifier.padding(15.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.dp)
                    ) {
                        // The time column takes all width left over after the settings icons,
                        // which keep their natural size at the row's end.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                        ) {
                            DeviceTimeViewComposable(
                                deviceTime = DateUtils.stringDateFromDate(
                                    widgetState.value.deviceTimeLong,
                                    Constants.DATE_FORMAT_FULL,
                                    "undefined time"
                                )
                            )
                        }
                        ToolLockingWidgetSettingsIcons(
                            context = context,
                            gpsState = gpsState.value,
                            connectionState = connectionState.value,
                            networkState = networkState.value,
                            permissionState = permissionState.value,
                            onEnablePermissionClicked = onEnablePermissionClicked
                        )
                    }
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.dp)
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center,
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                        ) {
                            CurrentToolStateComposable(toolLockingWidgetFragmentViewModel = toolLockingWidgetFragmentViewModel)
                        }
                    }
                    // The display-time segment button sits between the current tool state and the
                    // row of action buttons.
                    ToolLockingWidgetDisplayTimeSegmentButton(toolLockingWidgetFragmentViewModel)

                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                        modifier = Modifier
                            .padding(8.dp)
                    ) {
                        // The same drawable resource is passed as the icon and as drawableId.
                        ToolPlaceholderButton(
                            icon = IconType.Drawable(R.drawable.ic_domain_lock_24px_updated),
                            viewModel = toolLockingWidgetFragmentViewModel,
                            drawableId = R.drawable.ic_domain_lock_24px_updated
                        )

                        Spacer(modifier = Modifier.width(12.dp))

                        ToolPlaceholderButton(
                            icon = IconType.Vector(Icons.Rounded.LocationOn),
                            viewModel = toolLockingWidgetFragmentViewModel,
                            vector = Icons.Rounded.LocationOn
                        )

                        Spacer(modifier = Modifier.width(12.dp))

                        ToolPlaceholderButton(
                            icon = IconType.Vector(Icons.Rounded.Settings),
                            viewModel = toolLockingWidgetFragmentViewModel,
                            vector = Icons.Rounded.Settings
                        )
                    }
                }
            }

            // The lock automation dialog is composed after the card, only while the widget state
            // requests it.
            if (widgetState.value.shouldDisplayLockAutomationDialog) {
                LockAutomationSetupDialog(toolLockingWidgetFragmentViewModel = toolLockingWidgetFragmentViewModel)
            }
        }
    }
}
