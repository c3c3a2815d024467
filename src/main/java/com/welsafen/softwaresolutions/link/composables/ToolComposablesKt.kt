/*
 * Jetpack Compose pieces for screens about a connected tool: permission banner, history and
 * parameter lists, ownership section, lock automation dialog, firmware progress, blinking error
 * codes and notification lists. Most take a view model, collect its StateFlow with collectAsState
 * and redraw from that snapshot. Taps go out as view model calls or as methods on listener
 * interfaces passed in by the host. UI-only state such as dialog flags, edited text and blink
 * toggles is kept with remember and lasts only while the composable stays composed.
 * lockAutomationSetupDialogBody hosts OperationsRow and DurationRow, which write their label
 * widths into states it owns, so it can hand one shared width back to both.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material3.Text as Material3Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.toSp
import com.welsafen.softwaresolutions.link.fragments.FragmentMarker
import com.welsafen.softwaresolutions.link.model.PermissionRequestType
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.viewmodels.ToolHistoryItem
import java.util.Locale
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp
import com.welsafen.softwaresolutions.link.composables.utils.nonScaledSp
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.viewmodels.ConnectedToolViewModel
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import com.welsafen.softwaresolutions.link.model.genericTool.LockStatus
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolParameterViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolSoftwareVersionViewModel
import com.welsafen.softwaresolutions.link.composables.utils.CustomInfoButtonDialog
import com.welsafen.softwaresolutions.link.composables.utils.DialogHeader
import com.welsafen.softwaresolutions.link.composables.utils.annotatedStringAndInlineContentMapForToolDetailsWidgetsInfo
import com.welsafen.softwaresolutions.link.composables.utils.styledValueText
import java.util.ArrayList
import kotlin.collections.emptyMap
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.welsafen.softwaresolutions.link.composables.utils.SizeTypes
import com.welsafen.softwaresolutions.link.composables.utils.textSize
import com.welsafen.softwaresolutions.link.fragments.ToolParameterClickListener
import android.content.Context
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import com.welsafen.softwaresolutions.link.composables.utils.fontDp
import com.welsafen.softwaresolutions.link.model.ToolLockingWidgetStatus
import java.util.regex.Pattern
import androidx.compose.material.Icon
import androidx.compose.material.TextButton
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.welsafen.softwaresolutions.link.composables.utils.scaledFontSize
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import android.os.Handler
import android.os.Looper
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.EaseIn
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CardDefaults
import com.welsafen.softwaresolutions.link.composables.utils.spForDensity
import com.welsafen.softwaresolutions.link.fragments.FragmentMarkerB
import com.welsafen.softwaresolutions.link.model.EventCode
import androidx.compose.foundation.Canvas
import androidx.compose.ui.geometry.Size
import com.welsafen.softwaresolutions.link.composables.utils.scaledSp
import com.welsafen.softwaresolutions.link.composables.utils.sp
import com.welsafen.softwaresolutions.link.fragments.ToolFragmentMarker
import com.welsafen.softwaresolutions.link.model.FirmwareUpdate
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import com.welsafen.softwaresolutions.link.viewmodels.LinkNotificationsListFragmentViewModel
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.welsafen.softwaresolutions.link.viewmodels.LinkNotificationViewModel
import com.welsafen.softwaresolutions.link.viewmodels.LinkNotificationViewModel as PushNotificationViewModel
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatterBuilder
import android.app.Activity
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.welsafen.softwaresolutions.link.model.BLETool
import com.welsafen.softwaresolutions.link.viewmodels.OwnershipTransferController
import com.welsafen.softwaresolutions.link.utils.asAnnotatedString

/**
 * Shows nothing unless visible is true, and visible defaults to false, so callers must pass it
 * explicitly. Otherwise it draws a full-width banner whose icon, message and action label are each
 * picked by a when over permissionRequestType. A tap on the row hands that same type back to
 * onEnablePermissionClicked, so one callback can serve every banner type. Each when lists the four
 * cases with no else, so adding a PermissionRequestType value needs a new branch in all three.
 */
@Composable
fun RequestPermissionComposable(
    onEnablePermissionClicked: (PermissionRequestType) -> Unit,
    visible: Boolean = false,
    permissionRequestType: PermissionRequestType
) {

    if (visible) {
        // Modifier order matters here: clickable comes after padding(16.dp), so the tap target is
        // the inner area and the 16 dp coloured band around the content does not react to touches.
        // The children split the width left after the 8 dp gaps by weight 1 : 6.5 : 1 : 2.5, 11 in
        // total. On 330 dp of free width that gives the icon 30 dp, the message 195 dp, the spacer
        // 30 dp and the action label 75 dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = colorResource(id = R.color.status_circle_yellow),
                    shape = RectangleShape
                )
                .padding(16.dp)
                .clickable(
                    enabled = true,
                    onClick = {
                        onEnablePermissionClicked(permissionRequestType)
                    }
                ),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is sized by its weight share rather than a fixed size, so it scales with
            // the banner width and the drawable is fitted into that slot.
            Image(
                painter = when (permissionRequestType) {
                    PermissionRequestType.NOTIFICATIONS -> {
                        painterResource(id = R.drawable.baseline_notifications)
                    }
                    PermissionRequestType.BACKGROUND_LOCATION -> {
                        painterResource(id = R.drawable.baseline_location)
                    }
                    PermissionRequestType.BATTERY_OPTIMISATION -> {
                        painterResource(id = R.drawable.baseline_battery_alert)
                    }
                    // POWER_SAVER_ON uses the same battery icon as BATTERY_OPTIMISATION.
                    PermissionRequestType.POWER_SAVER_ON -> {
                        painterResource(id = R.drawable.baseline_battery_alert)
                    }
                },
                contentDescription = "permissionIcon",
                modifier = Modifier.weight(1.0f)
            )

            // The message gets the largest weight share, 6.5 of 11, so long texts wrap inside that
            // slot instead of pushing the action label out.
            Material3Text(
                text = when (permissionRequestType) {
                    PermissionRequestType.NOTIFICATIONS -> {
                        stringResource(R.string.notifications_permission_is_required_to_ensure_the_app_can_unlock_the_tool_while_in_background)
                    }
                    PermissionRequestType.BACKGROUND_LOCATION -> {
                        stringResource(R.string.background_location_permission_is_required_to_ensure_the_app_can_unlock_the_tool_while_in_background)
                    }
                    PermissionRequestType.BATTERY_OPTIMISATION -> {
                        stringResource(R.string.the_app_is_restricted_and_cannot_unlock_the_tool_while_in_background)
                    }
                    PermissionRequestType.POWER_SAVER_ON -> {
                        stringResource(R.string.battery_saver_may_degrade_your_tool_locking_experience)
                    }
                },
                Modifier.weight(6.5f),
                fontSize = 13.dp.toSp(),
                color = colorResource(id = R.color.document_title_color)
            )

            // This weighted spacer keeps a fixed share of empty space between the message and the
            // action label, instead of letting the message run right up to the label.
            Spacer(modifier = Modifier.weight(1.0f))

            Material3Text(
                text = when (permissionRequestType) {
                    PermissionRequestType.NOTIFICATIONS -> {
                        // Uppercasing uses the device's default locale, so the casing follows
                        // local rules for the translated "enable" text.
                        stringResource(R.string.enable).uppercase(Locale.getDefault())
                    }
                    PermissionRequestType.BACKGROUND_LOCATION -> {
                        stringResource(R.string.enable).uppercase(Locale.getDefault())
                    }
                    PermissionRequestType.BATTERY_OPTIMISATION -> {
                        stringResource(R.string.enable).uppercase(Locale.getDefault())
                    }
                    PermissionRequestType.POWER_SAVER_ON -> {
                        // POWER_SAVER_ON is the only type whose action reads "disable"; every other
                        // type reads "enable".
                        stringResource(R.string.disable).uppercase(Locale.getDefault())
                    }
                },
                modifier = Modifier.weight(2.5f),
                color = colorResource(id = R.color.document_title_color),
                fontSize = 13.dp.toSp(),
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Full-width, 50 dp tall save button; enabled is the only input that changes its look.
 * RoundedCornerShape(6) with an Int argument is a percentage of the shorter side, so on this 50 dp
 * button the corners round by 3 dp. When disabled, the grey background and text colours parsed
 * from the hex strings replace the accent colour, and the Material Button ignores taps.
 */
@Composable
fun SaveButton(
    enabled: Boolean,
    onClick : () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp),
        enabled = enabled,

        shape = RoundedCornerShape(6),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(id = R.color.colorAccent),
            contentColor = Color.White,
            disabledBackgroundColor = "#CCCCCC".parseHexColor(),
            disabledContentColor = "#848484".parseHexColor()
        ),
        content = {
            Text(
                text = stringResource(id = R.string.save),
            )
        }
    )
}

/**
 * Emits two sibling Rows without a wrapping container, so their placement depends on the caller's
 * layout: inside a Column they stack, a message row over a grey "please wait" strip. It takes no
 * parameters and holds no state. The strip's spinner animates for as long as this composable stays
 * composed.
 */
@Composable
fun ShowToolNotSynced() {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp)
    ) {
        Text(
            text = stringResource(id = R.string.txt_tool_not_synced_with_the_server),
            color = colorResource(id = R.color.material_gray_700),
            fontSize = 14.dp.toSp(),
            fontWeight = FontWeight.SemiBold
        )
    }

    // Arrangement.End pushes the text and spinner to the right edge. padding(end = 8.dp) comes
    // after the background, so the grey fills the whole width while the content stays 8 dp from
    // the edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = "#F1F1F1".parseHexColor())
            .padding(end = 8.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.please_wait),
            modifier = Modifier
                .padding(6.dp),
            color = "#9A9A9A".parseHexColor(),
            fontSize = 14.dp.toSp()
        )

        CircularProgressIndicator(
            color = colorResource(id = R.color.colorAccent),
            strokeWidth = 2.dp,
            modifier = Modifier
                .size(18.dp)
        )
    }
}

/**
 * Joins the three parts with no separator through "%s%s%s". %s turns a null argument into the text
 * "null", so a missing part shows as that word rather than disappearing.
 * textForToolSoftwareVersion further down differs only in the case of its first letter and styles
 * its parts instead.
 */
@Composable
fun TextForToolSoftwareVersion(version1 : String?, version2 : String?, version3 : String?) {
    Text(
        text = String.format("%s%s%s", version1, version2, version3),
        color = "#626262".parseHexColor(),
        fontSize = 14.dp.toSp(),
        fontWeight = FontWeight.Medium,
    )
}

/**
 * Draws each history entry through ToolHistoryItem, then an optional "last refreshed" footer.
 * Dividers go only between entries: three entries give two dividers, and an empty list gives none,
 * leaving at most the footer. The tool parameter is used only for the footer's timestamp.
 */
@Composable
fun ToolHistoryComposable(
    toolHistoryList : List<ToolHistoryItem>,
    hideLastRefreshed: Boolean,
    onClickListenerInterface: FragmentMarker,
    tool: RegisteredBLEGenericTool?,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {

        toolHistoryList.forEachIndexed { index, item ->
            ToolHistoryItem(
                item,
                Modifier.background(Color.White),
                onClickListenerInterface
            )

            // size - 1 is the last index, so the last entry gets no divider under it and the
            // footer has no line directly above it.
            if (index < toolHistoryList.size -1) {
                Divider(
                    color = colorResource(id = R.color.headers_separator),
                    thickness = 1.dp,
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
            }
        }

        // The footer needs hideLastRefreshed to be false and a non-null tool with a non-null
        // lastSeenClientTimestamp. This same safe-call check is what lets the timestamp be used as
        // non-null inside the block.
        if (!hideLastRefreshed && tool?.lastSeenClientTimestamp != null) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .height(IntrinsicSize.Min)
                    .fillMaxWidth()
                    .background(
                        color = "#F1F1F1".parseHexColor()
                    )
            ) {
                // The localized last_refreshed_on string is a format pattern. String.format fills
                // its placeholder with the timestamp, formatted by LinkUtils.formatDateCapitalized
                // using the "MMM dd, yyyy" pattern.
                Text(
                    text = String.format(
                        stringResource(R.string.last_refreshed_on),
                        LinkUtils.formatDateCapitalized(tool.lastSeenClientTimestamp, "MMM dd, yyyy", null)
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    color = colorResource(id = R.color.material_gray_600),
                    fontSize = 14.dp.toSp(),
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.Default,
                    textAlign = TextAlign.End
                )
            }
        }
    }
}

/**
 * Renders the ownership section from ConnectedToolViewModel.uiState. Overlays come first: a
 * please-wait dialog while any of three requests runs, the email-sent popup and an error dialog.
 * Then comes a title, and either a loading row or the body: a yes/no choice when the tool is
 * registered, followed by at most one status message picked by an if/else-if chain. The chain
 * checks registration, email verification, a pending request by someone else, ownership by someone
 * else or the user's own pending request, internet, then BLE, and the first match wins.
 */
@Composable
fun ToolOwnershipComponentComposable(
    toolOwnershipFragmentViewModel: ConnectedToolViewModel
) {
    // uiState is read through .value at many points below, so each new emission from the flow
    // recomposes this section.
    val uiState = toolOwnershipFragmentViewModel.uiState.collectAsState()
    val textColor = Color.Black
    val ownershipTitle = stringResource(R.string.ownership)
    val ownershipInformation = stringResource(R.string.only_one_link_account_can_be_the_owner_at_a_time_only_an_owner_can_change_the_tool_locking_settings_you_can_register_a_tool_without_having_the_owner_role)
    // Whether the ownership information dialog opened from the question's info icon is shown
    val showOwnershipInformation = remember { mutableStateOf(false) }
    // Builds the question text with an info icon whose click opens the ownership explanation
    // dialog. The text colour is passed in already dimmed: when canRequestOwnership() is false,
    // black is drawn at alpha 0.5, matching the dimmed yes/no group below.
    val annotatedStringAndInlineContentMap = annotatedStringAndInlineContentMapForToolDetailsWidgetsInfo(
        stringResource(R.string.are_you_the_owner_of_this_tool),
        { showOwnershipInformation.value = true },
        if (uiState.value.canRequestOwnership()) textColor else textColor.copy(alpha = 0.5f)
    )
    // Passed as the dialog's close callback. The dialog stays on screen only while the flag is
    // true, so resetting the flag removes the dialog on the next recomposition.
    val onCloseDialog = { showOwnershipInformation.value = false }
    if (showOwnershipInformation.value) {
        CustomInfoButtonDialog(ownershipTitle, ownershipInformation, onCloseDialog)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // The please-wait dialog shows while any one of these three flags is true.
        // PleaseWaitDialog is called with its default no-op dismiss, so back presses and outside
        // taps do not remove it. It disappears only when all three flags are false in a later
        // state.
        if (uiState.value.isEmailVerificationRequestInProgress ||
            uiState.value.isRequestingOwnershipInProgress ||
            uiState.value.isCancelOwnershipRequestInProgress
        ) { PleaseWaitDialog() }
        // The popup stays composed while shouldDisplayEmailVerificationSendConfirmation is true.
        // Dismissing it or tapping OK only calls refreshToolStatus, so the popup leaves the screen
        // only when that flag is false in a later state.
        if (uiState.value.shouldDisplayEmailVerificationSendConfirmation) { EmailConfirmationSentPopup({ toolOwnershipFragmentViewModel.refreshToolStatus() }) }
        // The error dialog's button runs this command: first the invoked
        // ToolOwnershipResetCommand, then refreshToolStatus, in that order.
        uiState.value.popUpErrorMessage?.let { message ->
            val command = { ToolOwnershipResetCommand(toolOwnershipFragmentViewModel)(); toolOwnershipFragmentViewModel.refreshToolStatus() }
            // This is built and shown once each time popUpErrorMessage becomes non-null or changes.
            // Its single button clears the message, so a later error shows again, and refreshes
            // tool status.
            val dialogContext = LocalContext.current
            val okText = stringResource(R.string.ok)
            // The context and button label are read before the effect because LocalContext.current
            // and stringResource are composable calls and cannot run inside the coroutine. Keying
            // on message means a recomposition with the same text does not show a second dialog.
            LaunchedEffect(message) {
                DialogHelper.createOneButtonDialog(
                    dialogContext,
                    null,
                    message,
                    okText,
                    LambdaCommand(command, 0)
                ).show()
            }
        }

        // Title
        Text(
            text = stringResource(R.string.ownership).uppercase(androidx.compose.ui.text.intl.Locale.current.platformLocale),
            color = parseHexColor("#2d3840"),
            fontSize = nonScaledSp(14f),
            letterSpacing = 0.6.sp
        )

        // While ownership status loads, a spinner with "please wait" replaces the whole body, so
        // neither the yes/no choice nor any status message is drawn.
        if (uiState.value.isLoadingOwnershipStatus) {
            Spacer(Modifier.size(15.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = colorResource(R.color.colorAccent),
                    strokeWidth = 3.dp
                )
                Spacer(Modifier.size(10.dp))
                Text(
                    text = stringResource(R.string.please_wait),
                    color = parseHexColor("#212121"),
                    fontSize = nonScaledSp(14f)
                )
            }
        } else {
            Column {
                // The yes/no choice exists only for a registered tool; for an unregistered tool,
                // the chain below shows an explanation instead.
                if (uiState.value.isToolRegistered) {
                    Spacer(Modifier.size(15.dp))
                    Text(
                        text = annotatedStringAndInlineContentMap.first,
                        fontSize = nonScaledSp(16f),
                        fontWeight = FontWeight.Medium,
                        inlineContent = annotatedStringAndInlineContentMap.second
                    )
                    Spacer(Modifier.size(16.dp))
                    // Alpha and enabled both come from canRequestOwnership(), so the group looks
                    // faded exactly when its rows ignore taps.
                    Column(Modifier.alpha(if (uiState.value.canRequestOwnership()) 1f else 0.5f)) {
                        // Taps are handled by the whole row, not by the checkbox. This row calls
                        // setCanCancelOwnershipReset(true), and the No row below passes false.
                        // Both checkboxes read isOptionOwnedSelected, Yes as is and No negated, so
                        // exactly one of them is drawn checked.
                        Row(
                            modifier = Modifier.clickable(
                                enabled = uiState.value.canRequestOwnership(),
                                onClick = { toolOwnershipFragmentViewModel.setCanCancelOwnershipReset(true) }
                            ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // onCheckedChange = null makes the checkbox display-only, so a tap on
                            // the box itself is handled by the row's clickable.
                            Checkbox(
                                checked = uiState.value.isOptionOwnedSelected,
                                onCheckedChange = null,
                                enabled = uiState.value.canRequestOwnership(),
                                colors = CheckboxDefaults.colors(checkedColor = parseHexColor("#3C9BEF"))
                            )
                            Spacer(Modifier.size(9.dp))
                            Text(
                                text = stringResource(R.string.yes),
                                color = textColor,
                                fontSize = nonScaledSp(16f),
                                fontWeight = FontWeight.Medium
                            )
                        }
                        Spacer(Modifier.size(15.dp))
                        Row(
                            modifier = Modifier.clickable(
                                enabled = uiState.value.canRequestOwnership(),
                                onClick = { toolOwnershipFragmentViewModel.setCanCancelOwnershipReset(false) }
                            ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Checkbox(
                                checked = !uiState.value.isOptionOwnedSelected,
                                onCheckedChange = null,
                                enabled = uiState.value.canRequestOwnership(),
                                colors = CheckboxDefaults.colors(checkedColor = parseHexColor("#3C9BEF"))
                            )
                            Spacer(Modifier.size(9.dp))
                            Text(
                                text = stringResource(R.string.no),
                                color = textColor,
                                fontSize = nonScaledSp(16f),
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }
            }
            // From here at most one branch of the chain shows a message, and the order decides
            // which. For example, a registered tool with an unverified email and no internet shows
            // the no-internet text inside the email branch, not the later one. When every check
            // fails (registered, verified, no pending request or foreign owner, online, connected
            // over BLE), no message is drawn and only the yes/no choice remains.
            if (!uiState.value.isToolRegistered) {
                // An unregistered tool gets one of two explanations, depending on whether someone
                // else already owns it; no action is offered.
                if (uiState.value.isTheToolOwnedBySomeoneElse) {
                    StyledText(stringResource(R.string.this_tool_is_owned_by_someone_else_after_you_register_it_you_can_request_ownership_transfer_if_you_are_the_owner_of_the_tool))
                } else {
                    StyledText(stringResource(R.string.tool_locking_features_will_be_available_for_the_tool_owner_you_can_access_these_features_by_claiming_ownership_in_the_top_right_menu_on_the_next_screen_after_registering))
                }
            } else if (!uiState.value.isEmailVerified) {
                // Without internet, only the no-internet message is shown, and the
                // send-verification action is left out.
                if (!uiState.value.isConnectedToTheInternet) {
                    StyledText(stringResource(R.string.no_internet_connection_please_check_your_connection_and_try_again))
                } else {
                    StyledText(stringResource(R.string.your_email_is_not_verified_before_you_can_claim_ownership_of_this_tool_we_need_to_verify_your_email))
                    Spacer(Modifier.size(12.dp))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // After a verification email has been sent, a note says so and the action
                        // text switches from the send text to the resend text. Both variants call
                        // the same ToolOwnershipRequestVerificationEmail action.
                        if (uiState.value.isEmailVerificationSent) {
                            Text(
                                text = stringResource(R.string.verification_email_sent),
                                color = parseHexColor("#6B6B6B"),
                                fontSize = nonScaledSp(13f),
                                fontWeight = FontWeight.Medium
                            )
                            Spacer(Modifier.size(16.dp))
                        }
                        val buttonText = if (uiState.value.isEmailVerificationSent) {
                            stringResource(R.string.resend_email)
                        } else {
                            stringResource(R.string.send_verification_email)
                        }
                        OwnershipActionsCustomButton(buttonText, ToolOwnershipRequestVerificationEmail(toolOwnershipFragmentViewModel))
                    }
                }
            } else if (uiState.value.isOwnershipRequestPendingForSomeoneElse && !uiState.value.isOwnershipRequestPendingForCurrentUser) {
                // Reached only with a registered tool and a verified email. A request from another
                // user, while the current user has none pending, leaves only a message here, with
                // no action.
                StyledText(stringResource(R.string.this_tool_already_has_a_pending_owner_request_from_another_user))
            } else if (uiState.value.isTheToolOwnedBySomeoneElse || uiState.value.isOwnershipRequestPendingForCurrentUser) {
                // Covers both a foreign owner and the user's own pending request. If the request
                // is the user's, its date is shown with a cancel action; otherwise a
                // request-ownership action is offered.
                Spacer(Modifier.size(16.dp))
                Text(
                    text = stringResource(R.string.this_tool_already_has_an_owner_if_you_are_the_new_owner_you_can_request_ownership),
                    color = textColor,
                    fontSize = nonScaledSp(14f),
                    fontWeight = FontWeight.Medium
                )
                Spacer(Modifier.size(12.dp))
                if (uiState.value.isOwnershipRequestPendingForCurrentUser) {
                    // The request date fills the placeholder of ownership_requested_on; a null
                    // date is shown as the literal word "unknown".
                    Text(
                        text = stringResource(R.string.ownership_requested_on, uiState.value.ownershipRequestDate ?: "unknown"),
                        color = textColor,
                        fontSize = nonScaledSp(14f),
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(Modifier.size(12.dp))
                    OwnershipActionsCustomButton(stringResource(R.string.cancel_request), ToolOwnershipCancelTransfer(toolOwnershipFragmentViewModel))
                } else {
                    OwnershipActionsCustomButton(stringResource(R.string.request_ownership), ToolOwnershipRequestOwnership(toolOwnershipFragmentViewModel))
                }
            } else if (!uiState.value.isConnectedToTheInternet) {
                // Only reached when the tool is registered, the email is verified, and there is
                // neither a foreign owner nor any pending request.
                StyledText(stringResource(R.string.no_internet_connection_please_check_your_connection_and_try_again))
            } else if (!uiState.value.isBLEConnectedToTheTool && !uiState.value.isOwnershipRequestPendingForCurrentUser && !uiState.value.isTheToolOwnedBySomeoneElse) {
                // Reaching this branch already means the tool is not owned by someone else and the
                // current user has no pending request. So the BLE connection flag is what decides
                // whether this message appears.
                StyledText(stringResource(R.string.you_need_to_be_connected_to_the_tool_in_order_to_mark_it_as_owned))
            }
        }
        Spacer(Modifier.size(16.dp))
        // The closing divider appears only for a registered tool, the same condition that shows
        // the yes/no choice.
        if (uiState.value.isToolRegistered) {
            Divider(thickness = 1.dp)
        }
    }
}

/**
 * Draws one parameter row: the label on the left, and the styled value with its unit on the right.
 * When the view model has tooltip text, the label gets an inline info icon whose click opens a
 * dialog showing that text. Without tooltip text, the label is a plain AnnotatedString with an
 * empty inline-content map, so no icon or dialog appears. The open flag is remembered per item, so
 * each row controls its own dialog.
 */
@Composable
fun drawToolParameterItem(
    toolParameterViewModel: ToolParameterViewModel,
    modifier: Modifier = Modifier
) {

    val expandState = remember { mutableStateOf(false) }
    val label = toolParameterViewModel.label
    val data = toolParameterViewModel.parameterTooltipString

    // Both branches produce a Pair of annotated text and inline-content map, destructured below,
    // so the Text call is the same whether or not the icon exists.
    val labelWithInfo = if (toolParameterViewModel.parameterTooltipString != null) {
        annotatedStringAndInlineContentMapForToolDetailsWidgetsInfo(
            label = label,
            onClicked = { expandState.value = true }
        )
    } else {
        androidx.compose.ui.text.AnnotatedString(label) to emptyMap<String, InlineTextContent>()
    }

    val (annotatedString, inlineContentMap) = labelWithInfo

    // Requires both the flag and non-null tooltip text. data comes from the same view model
    // property that decided whether the icon exists.
    if (expandState.value && data != null) {
        CustomInfoButtonDialog(
            title = label,
            description = data,
            onCloseDialog = { expandState.value = false }
        )
    }

    Column {
        Row(
            modifier = modifier.defaultMinSize(minHeight = 54.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label comes first and takes only the width it needs. The value Text after it
            // uses fillMaxWidth on the remaining space, and TextAlign.End then pins it to the
            // right edge.
            androidx.compose.material3.Text(
                text = annotatedString,
                color = parseHexColor("#616161"),
                fontSize = toSp(16f),
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.Default,
                inlineContent = inlineContentMap
            )

            // **Right Side** (Value)
            androidx.compose.material3.Text(
                modifier = Modifier.fillMaxWidth(1f),
                text = styledValueText(toolParameterViewModel.value, toolParameterViewModel.unitOfMeasurement),
                color = parseHexColor("#060606"),
                fontSize = toSp(20f),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.End
            )
        }
    }

}

/**
 * Lays out the parameter rows in a padded column, each with a white background. Dividers go only
 * between rows: four parameters give three dividers, and an empty list draws just the empty padded
 * column.
 */
@Composable
fun drawToolParameterList(
    toolParametersList: ArrayList<ToolParameterViewModel>
) {
    Column(
        modifier = Modifier
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
            .fillMaxWidth(1f)
    ) {

        for (index in toolParametersList.indices) {
            val tool = toolParametersList[index]
            // **Tool Parameter Row**

            drawToolParameterItem(
                toolParameterViewModel = tool,
                modifier = Modifier.background(Color.White, RectangleShape)
            )

            // **Add Divider (Except for Last Item)**
            if (index < toolParametersList.size - 1) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp),
                    thickness = 1.dp,
                    color = colorResource(R.color.headers_separator)
                )
            }
        }
    }
}

/**
 * Dialog content for the software version: a header whose close action calls onDismissClick, a
 * separator, and DialogBody, which shows either a spinner or the version lines. Divider thickness
 * 0.dp is Dp.Hairline, which the Material Divider draws as a line one physical pixel thick rather
 * than nothing.
 */
@Composable
fun drawToolSoftwareVersionDialog(
    toolSoftwareVersionDialogFragmentViewModel: ToolSoftwareVersionViewModel,
    onDismissClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(horizontal = 16.dp)
    ) {
        // **Dialog Header**
        DialogHeader(
            title = stringResource(id = R.string.tool_software_version),
            onDismissClick = onDismissClick
        )

        // **Separator Line**
        Divider(thickness = 0.dp)

        // **Dialog Body**
        DialogBody(toolSoftwareVersionDialogFragmentViewModel)
    }
}

/**
 * Hosts a platform WebView and overlays a centered spinner until loading ends. The WebView is
 * built once in factory, with a client whose finish and error callbacks both set isLoading to
 * false. update calls loadUrl(url), which runs after creation and again whenever AndroidView
 * reapplies update. isLoading starts true and is only ever set to false here, so the spinner
 * covers only the time before the first finish or error.
 */
@Composable
fun drawWebView(
    url: String
) {
    var isLoading by remember { mutableStateOf(true) }

    // Show loading indicator while WebView is loading
    Box(
        modifier = Modifier.fillMaxSize().background(Color.White, RectangleShape),
        contentAlignment = Alignment.Center
    ) {
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    webViewClient = object : WebViewClient() {
                        override fun onPageFinished(view: WebView?, url: String?) {
                            isLoading = false
                        }

                        // The request-based onReceivedError can fire for any resource of the page,
                        // not only the main document. So a failing sub-resource can also hide the
                        // spinner before the page finishes.
                        override fun onReceivedError(
                            view: WebView?,
                            request: WebResourceRequest?,
                            error: WebResourceError?
                        ) {
                            isLoading = false
                        }
                    }
                }
            },
            update = { webView ->
                webView.loadUrl(url)
            }
        )

        // The spinner is drawn after the AndroidView in the same Box, so it sits on top of the
        // WebView while loading.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(34.dp).align(Alignment.Center),
                color = colorResource(id = R.color.colorAccent),
            )
        }
    }
}

/**
 * Body of the lock automation setup dialog: two explanatory texts, the operations and duration
 * rows for whichever lock types are not STATUS_DEFAULT, then Save and Cancel. The two rows measure
 * their labels and write the pixel widths into states owned here. Once both are known and differ,
 * the larger one is converted to dp and passed back to both rows, so the labels share one width
 * and the controls after them line up.
 */
@Composable
fun lockAutomationSetupDialogBody(
    toolLockingWidgetFragmentViewModel: ToolLockingWidgetFragmentViewModel
) {
    // status is read in several conditions below, and each new widgetState emission recomposes the
    // body, which can rerun the width check.
    val status by toolLockingWidgetFragmentViewModel.widgetState.collectAsState()

    // Dynamic dialog height state
    var operationsRowHeightState = remember { mutableStateOf(0) }
    // OperationsRow and DurationRow write their measured label widths in pixels into these two
    // states; 0 means not measured yet.
    var durationRowHeightState = remember { mutableStateOf(0) }
    // Stays null until the shared label width is chosen. Once set, it is not recalculated here,
    // because the check below requires it to be null.
    var dialogHeightState = remember { mutableStateOf<Dp?>(null) }

    // Used only for the pixel-to-dp conversion of the chosen width.
    val screenHeight = LocalDensity.current

    // All conditions must hold: no width chosen yet, both rows measured and different, and both
    // lock types shown. Equal widths need no change, and with only one row shown there is nothing
    // to align.
    if (dialogHeightState.value == null &&
        operationsRowHeightState.value != 0 &&
        durationRowHeightState.value != 0 &&
        operationsRowHeightState.value != durationRowHeightState.value &&
        status.absoluteTimeLockStatus != LockStatus.STATUS_DEFAULT &&
        status.operationsLockStatus != LockStatus.STATUS_DEFAULT
    ) {
        // Picks the larger width so neither label is narrowed. For example, operations at 240 px
        // and duration at 180 px with density 3.0 give 80 dp for both rows. A tie never reaches
        // this point.
        if (operationsRowHeightState.value > durationRowHeightState.value) {
            dialogHeightState.value = with(screenHeight) { operationsRowHeightState.value.toDp() }
        } else {
            dialogHeightState.value = with(screenHeight) { durationRowHeightState.value.toDp() }
        }
    }

    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // First text (Description)
        Spacer(modifier = Modifier.size(9.dp))
        Text(
            text = stringResource(R.string.your_tool_will_automatically_lock_when_it_can_t_connect_to_welsafen_link_after_your_set_number_of_cycles_or_duration_to_prevent_unwanted_use_of_your_tools),
            fontSize = toSp(13f),
            fontWeight = FontWeight.Normal,
            color = parseHexColor("#616161")
        )

        // Second text (Tip)
        Spacer(modifier = Modifier.size(9.dp))
        Text(
            text = stringResource(R.string.tip_set_the_time_or_usage_limit_to_cover_a_full_day_s_work_ensuring_access_even_if_your_phone_is_unavailable),
            fontSize = toSp(13f),
            fontWeight = FontWeight.Normal,
            color = parseHexColor("#616161")
        )

        // Set the space between text and rows
        Spacer(modifier = Modifier.size(26.dp))

        // Operations Row
        if (status.operationsLockStatus != LockStatus.STATUS_DEFAULT) {
            // Receives the chosen width, which is null until it is set; with null, the row's label
            // keeps its natural width.
            OperationsRow(
                toolLockingWidgetFragmentViewModel,
                operationsRowHeightState,
                dialogHeightState.value
            )
        }

        // Space between rows
        if (status.operationsLockStatus != LockStatus.STATUS_DEFAULT &&
            status.absoluteTimeLockStatus != LockStatus.STATUS_DEFAULT
        ) {
            // The 10 dp gap is added only when both rows are present.
            Spacer(modifier = Modifier.size(10.dp))
        }

        // Duration Row
        if (status.absoluteTimeLockStatus != LockStatus.STATUS_DEFAULT) {
            DurationRow(
                toolLockingWidgetFragmentViewModel,
                durationRowHeightState,
                dialogHeightState.value
            )
        }

        // Space from two rows to Save button
        Spacer(modifier = Modifier.size(28.dp))
        // Save is enabled only when status.canUndo() returns true. The click sends the
        // absolute-time interval and the operations maximum, read from the status captured in this
        // composition, to onLockAutomationSettingsChanged.
        SaveButton(status.canUndo(), {
            toolLockingWidgetFragmentViewModel.onLockAutomationSettingsChanged(status.getAbsoluteTimeAutoIncrementIntervalSeconds(), status.getOperationsAutoRefreshMaxInterval())
        })

        // Space between save and cancel buttons
        Spacer(modifier = Modifier.size(5.dp))

        // Cancel calls setBackupEnabled(false), the same call that the dismiss request and back
        // icon of LockAutomationSetupDialogComposable make. The transparent background leaves only
        // the label visible.
        Button(
            modifier = Modifier.fillMaxWidth(1f).height(50.dp),
            onClick = { toolLockingWidgetFragmentViewModel.setBackupEnabled(false) },
            enabled = true,
            shape = RoundedCornerShape(6.dp),
            colors = ButtonDefaults.buttonColors(Color.Transparent),
            content = {
                Text(text = "Cancel", fontSize = toSp(14f), color = Color.Black)
            }
        )
        Spacer(modifier = Modifier.size(5.dp))
    }
}

/**
 * Adds a 16 dp spacer and a bold black line as two siblings in the caller's layout, so their
 * arrangement depends on that layout; in a Column, the spacer sits above the text.
 */
@Composable
fun addTextStateDescription(text: String) {
    Spacer(modifier = Modifier.size(16.dp))
    Text(
        text = text,
        color = Color.Black,
        fontSize = textSize(SizeTypes.SubTitle_NoWeight),
        fontWeight = FontWeight.Bold
    )
}

/**
 * Concatenates value and unit with no separator: value in ExtraBold, unit in Normal weight. Any
 * spacing must already be in the arguments. DurationRow passes an empty unit for its placeholder,
 * which then comes out entirely in ExtraBold.
 */
fun buildValueWithUnit(value: String, um: String): AnnotatedString {
    return buildAnnotatedString {
        withStyle(style = SpanStyle(fontWeight = FontWeight.ExtraBold)) {
            append(value)
        }
        withStyle(style = SpanStyle(fontWeight = FontWeight.Normal)) {
            append(um)
        }
    }
}

/**
 * Pulsing logo animation. One infinite transition drives three animations with the same 1500 ms
 * linear tween in reverse mode, so all three go out and back together over 3000 ms. The outer
 * circle scales between 1 and 1.2, the inner circle between 1 and 1.1, and the logo tint moves
 * between the two parsed colours. scale is a drawing transform, so the 50 dp circle draws at 60 dp
 * at its peak without growing its layout slot.
 */
@Composable
fun updatingFirmwareLinkLogoAnimation(
    modifier: Modifier
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        val infiniteTransition = rememberInfiniteTransition()

        val scale1 by infiniteTransition.animateFloat(
            initialValue = 1f,
            targetValue = 1.2f,
            animationSpec = infiniteRepeatable(
                animation = tween(1500, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            )
        )

        val scale2 by infiniteTransition.animateFloat(
            initialValue = 1f,
            targetValue = 1.1f,
            animationSpec = infiniteRepeatable(
                animation = tween(1500, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            )
        )

        val color1 = parseHexColor("#6A37B0")
        val color2 = parseHexColor("#CEAFF9")
        // The tint runs on the same clock as both scales, so the colour change of the logo follows
        // the circles' growth and shrinkage. BlendMode.SrcIn on the image keeps the drawable's
        // shape and replaces its colour with this animated one.
        val colorAnimation by infiniteTransition.animateColor(
            initialValue = color1,
            targetValue = color2,
            animationSpec = infiniteRepeatable(
                animation = tween(1500, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            ),
            label = "ColorAnimation"
        )

        // Outer Circle Background
        Surface(
            modifier = modifier
                .size(50.dp)
                .scale(scale1),
            shape = CircleShape,
            color = parseHexColor("#F3EDFC"),
        ) {}

        // Inner Circle Background
        Surface(
            modifier = Modifier
                .size(40.dp)
                .scale(scale2),
            shape = CircleShape,
            color = parseHexColor("#E5D9F7"),
        ) {}

        // Logo Image
        Image(
            painter = painterResource(id = R.drawable.ic_link),
            contentDescription = "Link Icon",
            modifier = Modifier
                .size(24.dp),
            colorFilter = ColorFilter.tint(colorAnimation, blendMode = BlendMode.SrcIn)
        )
    }
}
/**
 * Builds "v sep v1" as one text: v in ExtraBold, sep in the default weight and v1 in Normal. For
 * example, ("Version", ": ", "1.2") shows "Version: 1.2" with only the first word bold. DialogBody
 * uses it for the last-checked date and both firmware lines.
 */
@Composable
fun textForToolSoftwareVersion(v: String, sep: String, v1: String) {
    Text(
        buildAnnotatedString {
            withStyle(style = SpanStyle(fontWeight = FontWeight.ExtraBold)) {
                append(v)
            }
            append(sep)

            withStyle(
                style = SpanStyle(fontWeight = FontWeight.Normal))
            { append(v1) }
        },
        color = Color.Black,
        fontSize = textSize(SizeTypes.SubTitle_NoWeight)
    )
}

/**
 * Shows the tool's software versions from versionFlow. A null value means the versions are not
 * loaded yet, and a centered spinner with "please wait" is shown. A non-null value switches to
 * left-aligned text with the last-checked date, then the Bluetooth and motor controller firmware
 * lines. The block is fixed at 77 dp high inside 16 dp of vertical padding, 109 dp in all, so the
 * dialog keeps its size when the content swaps.
 */
@Composable
fun DialogBody(
    toolSoftwareVersionDialogFragmentViewModel: ToolSoftwareVersionViewModel
) {

    val versionState = toolSoftwareVersionDialogFragmentViewModel.versionFlow.collectAsState()

    val alignmentModifier = Modifier.fillMaxWidth()
        .padding(vertical = 16.dp)
        .height(77.dp)

    // Alignment follows the same null check as the content: Start for the text lines,
    // CenterHorizontally for the spinner.
    val alignment = if (versionState.value !=null) {
        Alignment.Start
    } else  {
        Alignment.CenterHorizontally
    }

    Column(
        modifier = alignmentModifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = alignment
    ) {
        // The !! reads below follow the non-null check on the same state value at the top of this
        // branch.
        if (versionState.value != null) {
            // Last Update Text
            textForToolSoftwareVersion(stringResource(R.string.last_checked_date), " ", versionState.value!!.lastCheckedDate)
            // LineBreak
            Spacer(modifier = Modifier.size(18.dp))
            // Version Info Text

            textForToolSoftwareVersion(versionState.value!!.bluetoothFirmwareDescription, ": ", versionState.value!!.bluetoothFirmwareVersion)
            // Line Break
            Spacer(modifier = Modifier.size(1.dp))
            // Only a 1 dp gap separates the two firmware lines, against 18 dp after the date,
            // which groups the firmware lines together under the date.
            textForToolSoftwareVersion(versionState.value!!.motorControllerFirmwareDescription, ": ", versionState.value!!.motorControllerFirmwareVersion)

        } else {
            CircularProgressIndicator(
                modifier = Modifier.size(34.dp),
                color = colorResource(id = R.color.colorAccent)
            )
            Spacer(modifier = Modifier.size(10.dp))
            Text(
                stringResource(R.string.please_wait),
                color = parseHexColor("#212121"),
                fontSize = textSize(SizeTypes.SubTitle_NoWeight)
            )
        }
    }
}

/**
 * Shows only the first parameter of the list, as a reset button with its styled value, followed by
 * a divider. It draws nothing when isDrainCleanerConnectorValueDisplayed is false. When the flag
 * is true, the list must not be empty, because index 0 is read directly and an empty list throws
 * IndexOutOfBoundsException.
 */
@Composable
fun DrainCleanerCableDistanceComposable(
    toolParametersList: ArrayList<ToolParameterViewModel>,
    isDrainCleanerConnectorValueDisplayed: Boolean,
    onClickListenerInterface: ToolParameterClickListener
) {

    if (isDrainCleanerConnectorValueDisplayed) {

        val modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 0.dp)

        Column(
            modifier = modifier) {
            // This is the ToolParameterItem defined below, so a tap on its reset image reaches
            // onClickListenerInterface.onResetCableDistance.
            ToolParameterItem(
                toolParametersList[0],
                Modifier.background(Color.White),
                onClickListenerInterface
            )

            androidx.compose.material3.Divider(
                color = colorResource(id = R.color.headers_separator),
                thickness = 1.dp,
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp)
            )

        }
    }
}

/**
 * Draws a 54 dp reset image on the left and, on the right, a grey rounded box holding the label
 * and the value. The value text is split into tokens, so numbers appear at size 20 and units at 16
 * within one right-aligned line. The image's only action is onResetCableDistance on the listener;
 * the view model supplies just the label and value strings.
 */
@Composable
fun ToolParameterItem(
    toolParameterViewModel: ToolParameterViewModel,
    modifier: Modifier,
    onClickListenerInterface: ToolParameterClickListener
) {
    Row(
        modifier = modifier.defaultMinSize(minHeight = 88.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.fillMaxHeight().padding(0.dp, 0.dp, 0.dp, 0.dp)) {
            val interactionSource = remember { MutableInteractionSource() }
            // clip comes before border and clickable, so the ripple and the border both follow the
            // 12 dp rounded corners. shadow with clip = true also clips drawing to that shape.
            Image(
                painter = painterResource(R.drawable.reset_cable_distance_button),
                contentDescription = "reset cable distance",
                modifier = Modifier
                    .shadow(4.dp, RoundedCornerShape(12.dp), clip = true)
                    .height(54.dp)
                    .width(54.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .border(2.dp, Color.LightGray, RoundedCornerShape(12.dp))
                    .clickable(
                        interactionSource = interactionSource,
                        indication = LocalIndication.current,
                        enabled = true,
                        onClick = {
                            onClickListenerInterface.onResetCableDistance()
                        }
                    ),
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        Row(
            modifier = Modifier
                .background(Color(0xFFEEEFF0), shape = RoundedCornerShape(12.dp))
                .fillMaxWidth()
                .height(54.dp)
                .padding(start = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            androidx.compose.material3.Text(
                text = toolParameterViewModel.label,
                color = parseHexColor("#7A7A7A"),
                fontSize = 12.fontDp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.Default
            )

            // Splits the value into numeric parts and unit words; numbers and dashes
            // are drawn larger than the unit suffixes.
            val builder = buildAnnotatedString {
                val tokens = ArrayList<String>()
                // The first alternative takes runs of digits, commas, decimal points, feet/inch
                // marks, spaces and dashes; the second takes one word, optionally followed by
                // spaces and a second word, so "sq ft" stays one token. Characters matching
                // neither, such as "%", are never appended to the displayed text.
                val tokenPattern = Pattern.compile("[0-9,.'\" -]+|[a-zA-Z]+ *[a-zA-Z]*")
                // Worked example: "12.5 ft" yields "12.5 " from the first alternative, trailing
                // space included, then "ft" from the second. "5' 3\"" is a single token, because
                // quotes and spaces belong to the first alternative. A value with no match yields
                // no tokens, so the value line stays empty.
                val matcher = tokenPattern.matcher(toolParameterViewModel.value)
                while (matcher.find()) {
                    matcher.group(0)?.let {
                        tokens.add(it)
                    }
                }

                for (token in tokens) {
                    append(token)
                    // length is the text built so far, so the token just appended spans end -
                    // token.length to end: after "12.5 " that is 0 to 5, and after "ft" it is 5 to
                    // 7.
                    val end = length
                    var isNumber = true
                    // A lone dash skips parsing and keeps isNumber true, so it gets the large
                    // numeric style; a token such as "- -" still goes through parsing.
                    if (token != "-") {
                        // If the conversion to Double fails, it's not a number.
                        try {
                            // Quote marks and spaces are removed only for this test; the displayed
                            // token keeps them. "5' 3\"" becomes "53" and parses, so the whole
                            // feet-and-inches token gets the number style.
                            token.replace("'", "").replace("\"", "").replace(" ", "").toDouble()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            isNumber = false
                        }
                    }

                    // A token that failed to parse gets the 16-size Medium style over its own span
                    // only.
                    if (!isNumber) {
                        // If the conversion failed, it's a unit suffix.
                        addStyle(
                            style = SpanStyle(
                                color = parseHexColor("#060606"),
                                fontSize = 16.fontDp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = FontFamily.Default
                            ),
                            start = end - token.length,
                            end = end
                        )
                        // continue skips the numeric addStyle below, so each token gets exactly
                        // one of the two styles.
                        continue
                    }

                    // If the token is a number or a dash, apply the larger style.
                    addStyle(
                        style = SpanStyle(
                            color = parseHexColor("#060606"),
                            fontSize = 20.fontDp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = FontFamily.Default
                        ),
                        start = end - token.length,
                        end = end
                    )
                }
            }

            // fillMaxWidth on the width left after the label, together with TextAlign.End, puts
            // the value at the right of the grey box.
            androidx.compose.material3.Text(
                text = builder,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.End
            )
        }
    }
}

/**
 * Wraps a DropdownMenu whose expansion follows expandedState, and whose outside tap or back press
 * calls onCollapse. The menu content comes from DurationOptionsColumnContent, built from the
 * status, both callbacks, 0 and the context, and applied to the menu's ColumnScope. DurationRow
 * passes its own editing flag as expandedState, so the menu opens when its button sets that flag.
 */
@Composable
fun DropdownMenuContent(
    toolLockingWidgetStatus: ToolLockingWidgetStatus,
    expandedState: State<Boolean>,
    onCollapse: () -> Unit,
    onItemSelected: (Long) -> Unit
) {
    val context: Context = LocalContext.current
    // DropdownMenu positions its popup relative to its parent layout, so this Box anchors the
    // popup at this spot in DurationRow, under the duration button.
    Box(modifier = Modifier) {
        Spacer(modifier = Modifier.size(0.dp))
        // One item per interval option; a tap selects it, then collapses the menu.
        DropdownMenu(
            expanded = expandedState.value,
            onDismissRequest = onCollapse,
            modifier = Modifier,
            content = { DurationOptionsColumnContent(toolLockingWidgetStatus, onCollapse, onItemSelected, 0, context)(this) }
        )
    }
}

/**
 * Row showing the duration label, a button that opens the duration dropdown and,
 * when an auto-increment interval is set, an icon that clears it.
 */
@Composable
fun DurationRow(
    toolLockingWidgetFragmentViewModel: ToolLockingWidgetFragmentViewModel,
    durationRowLabelWidthState: MutableState<Int>,
    modifier: Dp?
) {
    // The LinkUtils duration formatters need this context, both for the first text and inside the
    // selection callback.
    val context = LocalContext.current
    val widgetState by toolLockingWidgetFragmentViewModel.widgetState.collectAsState()
    val setDuration = stringResource(R.string.set_duration)
    val isEditingState = remember { mutableStateOf(false) }
    // A null interval from the widget state is treated as 0, meaning not set.
    val currentStartInterval = widgetState.getAbsoluteTimeAutoIncrementIntervalSeconds() ?: 0L
    // remember has no keys, so this text is computed once from the interval at first composition.
    // Afterwards it changes only through the selection and clear handlers below, not when
    // widgetState changes elsewhere. An interval above 0 shows the formatted value and unit; 0
    // shows the set_duration text with an empty unit.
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
        // With a non-null modifier, a Dp here, the label gets that fixed width. Either way, each
        // global positioning writes the label's measured width into durationRowLabelWidthState,
        // which lockAutomationSetupDialogBody compares with the operations label.
        Text(
            text = stringResource(R.string.duration),
            modifier = (if (modifier != null) Modifier.width(modifier) else Modifier)
                .onGloballyPositioned { durationRowLabelWidthState.value = it.size.width },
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
                // Tapping the button only opens the dropdown; the interval changes when an item
                // calls onItemSelected.
                TextButton(
                    onClick = { isEditingState.value = true },
                    shape = RoundedCornerShape(6.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = parseHexColor("#767680").copy(alpha = 0.12f)
                    )
                ) { Text(text = durationTextState.value) }
                // A selection first updates the view model, then rebuilds the displayed text; an
                // interval of 0 or less returns to the placeholder.
                DropdownMenuContent(
                    toolLockingWidgetStatus = widgetState,
                    expandedState = isEditingState,
                    onCollapse = { isEditingState.value = false },
                    onItemSelected = { intervalSeconds: Long ->
                        toolLockingWidgetFragmentViewModel.updateAbsoluteTimeInterval(intervalSeconds)
                        durationTextState.value = if (intervalSeconds > 0L)
                            buildValueWithUnit(
                                LinkUtils.formatDurationValue(context, intervalSeconds),
                                LinkUtils.formatDurationWithUnit(context, intervalSeconds)
                            )
                        else buildValueWithUnit(setDuration, "")
                    }
                )
            }
            // The clear icon's visibility comes from widgetState, not from the remembered text, so
            // it reflects the interval the view model currently holds.
            if (currentStartInterval > 0) {
                Icon(
                    painter = painterResource(R.drawable.ic_clear_gray),
                    contentDescription = stringResource(R.string.delete),
                    modifier = Modifier.size(18.dp).clickable {
                        // Clearing sends 0, which both the initial text and the selection handler
                        // treat as not set, and resets the text to the placeholder.
                        toolLockingWidgetFragmentViewModel.updateAbsoluteTimeInterval(0L)
                        durationTextState.value = buildValueWithUnit(setDuration, "")
                    },
                    tint = parseHexColor("#979797")
                )
            }
        }
    }
    // A sibling after the Row; thickness 0.dp is drawn as a one-pixel hairline.
    Divider(thickness = 0.dp)
}

/** Popup shown after the confirmation email was sent. */
@Composable
fun EmailConfirmationSentPopup(
    onDismiss: () -> Unit = {}
) {
    // Default DialogProperties let a back press and an outside tap call onDismiss, and the OK
    // button calls the same function, so each way out runs the caller's callback. The dialog
    // leaves the screen only when the caller stops composing it.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties()
    ) {
        TextButton(onClick = onDismiss) { Text(text = stringResource(android.R.string.ok)) }
    }
}

/**
 * One entry in the error strip: a Link icon whose tint blinks between the code's two colours, a
 * title with an occurrence count, and either a description for recognized codes or a contact link
 * for unrecognized ones. The blink is a loop: the colour animation's finish listener flips
 * blinkColor, which sets a new target and starts the next animation. A Handler post 100 ms after
 * the first composition makes the first flip, which starts the loop.
 */
@Composable
fun ErrorCodeListItem(eventCode: EventCode, modifier: Modifier, onClickListenerInterface: FragmentMarkerB) {

    Row (
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ){

        // Starts true, so the first target is colorColor2. animateColorAsState starts at its first
        // target without animating, which is why the posted flip is needed to start anything.
        val blinkColor = remember { mutableStateOf(true) }

        // Formatted with at least six hex digits, so leading zeros are kept. For example,
        // 0x0000FF gives "#0000ff".
        val colorColor1: Color = parseHexColor(String.format(Locale.US, "#%06x", eventCode.color1))
        // A color2 of 0 falls back to color1, so both targets are the same colour and the loop
        // runs without any visible change.
        val colorColor2: Color = if(eventCode.color2 != 0) {
            parseHexColor(String.format(Locale.US, "#%06x", eventCode.color2))
        } else {
            parseHexColor(String.format(Locale.US, "#%06x", eventCode.color1))
        }

        // each finished animation flips the colour, so the icon keeps blinking
        val animationFinished: (Color) -> Unit = { blinkColor.value = !blinkColor.value }

        // Each run takes 500 ms with EaseIn, so the icon goes from one colour to the other and
        // back every 1000 ms.
        val animatedBackColor = animateColorAsState(
            targetValue = if (blinkColor.value){
                colorColor2
            }else{
                colorColor1
            },
            animationSpec = tween(durationMillis = 500, easing = EaseIn),
            finishedListener = animationFinished
        )

        // The started flag lives on the EventCode object, not in remembered state, so the 100 ms
        // post is made at most once per EventCode, however often this item recomposes.
        if (!eventCode.isColorAnimationStarted){
            eventCode.isColorAnimationStarted = true
            val myLooper = Looper.getMainLooper()
            val handler = Handler(myLooper)

            val lambdaAnimationFinished = { blinkColor.value = !blinkColor.value }

            handler.postDelayed(lambdaAnimationFinished, 100)
        }

        Image(painter = painterResource(id = R.drawable.ic_link),
            contentDescription = "Link Icon",
            colorFilter = ColorFilter.tint(animatedBackColor.value),
            modifier = Modifier.size(24.dp)
        )

        Spacer(modifier = Modifier.size(10.dp))

        // the column with the Title in it
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Unrecognized codes use the generic unknown_error text instead of eventCode.title. In
            // both cases a count of 0 leaves the suffix off, and any other count appends it in
            // parentheses, so a recognized "Overheat" seen 3 times reads "Overheat (3)".
            var errorTitle: String
            if (!eventCode.isRecognized){
                if (eventCode.occurenceCount == 0) {
                    errorTitle = stringResource(R.string.unknown_error)
                } else {
                    errorTitle = (stringResource(R.string.unknown_error) + " (%d)").format(eventCode.occurenceCount)
                }
            } else {
                if (eventCode.occurenceCount == 0) {
                    errorTitle = eventCode.title
                } else {
                    errorTitle = (eventCode.title + " (%d)").format(eventCode.occurenceCount)
                }
            }
            androidx.compose.material3.Text(errorTitle,
                fontWeight = FontWeight.Bold,
                color = parseHexColor("#212121"),
                fontFamily = FontFamily.Default,
                fontSize = 15.spForDensity(),
                lineHeight = 18.sp
            )

            // description
            if (eventCode.isRecognized) {
                Spacer(modifier= Modifier.size(4.dp))
                androidx.compose.material3.Text(eventCode.description,
                    color = parseHexColor("#616161"),
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.Default,
                    fontSize = 12.spForDensity(),
                    lineHeight = 15.sp
                )
            }


            if (!eventCode.isRecognized) {
                Spacer(modifier = Modifier.size(6.dp))
                // The click passes no EventCode to onItemClick, so the listener is not told which
                // unrecognized code was tapped.
                Row(
                    modifier = Modifier.clickable { onClickListenerInterface.onItemClick() },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    androidx.compose.material3.Text(stringResource(R.string.contact_us_for_details),
                        color = parseHexColor("#616161"),
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Default,
                        fontSize = 13.spForDensity()
                    )
                    // and now the little > for our link to contact us
                    Image(painter = painterResource(id = R.drawable.ic_chevron_right_black),
                        contentDescription = "imgChevronRight",
                        colorFilter = ColorFilter.tint(parseHexColor("#616161")),
                        modifier = Modifier
                            .size(20.dp)
                    )
                }
            }
        }
    }
}


// Error Display
@Composable
fun ErrorDisplaySection(eventCodesList: List<EventCode>, showErrors: Boolean, onClickListenerInterface: FragmentMarkerB) {

    // Captured here so that ErrorDisplayDensityOffset can compute the enter offset from the
    // density.
    val localDensity = LocalDensity.current

    // When showErrors turns true, the card slides in, expands from its vertical center and fades
    // in from 0.3 alpha. When it turns false, the card slides out, shrinks and fades out.
    AnimatedVisibility(
        visible = showErrors,
        enter = slideInVertically(initialOffsetY = ErrorDisplayDensityOffset(localDensity))
            .plus(expandVertically(expandFrom = Alignment.CenterVertically))
            .plus(fadeIn(initialAlpha = 0.3f)),
        exit = slideOutVertically().plus(shrinkVertically()).plus(fadeOut())) {

        // animateContentSize smooths changes in the card's size, such as when the list content or
        // text wrapping changes its height.
        androidx.compose.material3.Card(
            elevation = CardDefaults.cardElevation(
                defaultElevation = 3.dp
            ),
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
        ) {

            Column {
                // here is our horizontal scrollview for all error codes


                LazyRow(modifier = Modifier
                    .fillMaxWidth(),
                    contentPadding = PaddingValues(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)) {

                    // Items have no key, so LazyRow tracks them by position. The blink start of
                    // each ErrorCodeListItem depends on the flag stored on its own EventCode.
                    items(eventCodesList) { eventCode ->
                        ErrorCodeListItem(eventCode = eventCode, modifier = Modifier, onClickListenerInterface)
                    }
                }

                // A 1 dp Spacer with a background serves as the separator line between the list
                // and the explanation texts.
                Spacer(modifier = Modifier
                    .height(1.dp)
                    .background(color = parseHexColor("#909090"))
                    .fillMaxWidth()
                )

                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp)
                )

                androidx.compose.material3.Text(stringResource(R.string.desc_about_errors),
                    color = parseHexColor("#212121"),
                    fontFamily = FontFamily.Default,
                    fontWeight = FontWeight.Bold,
                    fontSize = 15.spForDensity(),
                    modifier = Modifier.padding(horizontal = 15.dp)
                )

                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp)
                )

                androidx.compose.material3.Text(stringResource(R.string.pairing_instructions),
                    color = parseHexColor("#212121"),
                    fontFamily = FontFamily.Default,
                    modifier = Modifier.padding(horizontal = 15.dp),
                    fontSize = 12.spForDensity())

                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(12.dp)
                )
            }
        }
    }
}

/**
 * One firmware update row: Link icon, title, release notes and an "update now" link, followed by a
 * divider. The notes fall back to a default string when update is null or its notes are null or
 * empty. Tapping the update row calls fireBaseAnalyticsFwUpdate on the listener, the row's only
 * action.
 */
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
                androidx.compose.material3.Text(
                    text = stringResource(R.string.firmware_update_available),
                    color = parseHexColor("#212121"),
                    fontSize = scaledSp(15f),
                    lineHeight = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.SansSerif,
                )
                Spacer(modifier = Modifier.size(4.dp))
                // let is called without a safe call, so it also runs for a null update with it =
                // null, which isNullOrEmpty sends to the default notes.
                androidx.compose.material3.Text(
                    text = update?.getReleaseNotes().let {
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
                Row(modifier = Modifier.clickable {
                    onClickListenerInterface.fireBaseAnalyticsFwUpdate()
                }) {
                    androidx.compose.material3.Text(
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
        androidx.compose.material3.Divider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 1.dp,
            color = colorResource(id = R.color.headers_separator),
        )
    }
}

/**
 * A percent label above a 12 dp bar, plus a failure row with retry while an error is present.
 * progress is on a 0 to 100 scale. The label rounds it with "%.0f" in Locale.US, so 42.6 shows
 * "43%". The fill width is size.width * progress / 100, so 42.6 on a 300 px canvas fills 127.8 px.
 * The fill has its own colour only while inProgress; otherwise it is drawn in the track colour and
 * blends into the track.
 */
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
        androidx.compose.material3.Text(
            modifier = Modifier.align(Alignment.End),
            text = buildAnnotatedString {
                // Locale.US keeps the number format independent of the device locale; the "%" sign
                // is appended in its own smaller span.
                append(String.format(Locale.US, "%.0f", progress))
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

        // The caller's modifier sets the width; this composable fixes only the 12 dp height.
        Canvas(modifier = modifier.height(12.dp)) {
            // Track first, then the part that is already done
            drawRect(color = Color(0xFFD3D3D3))
            // The fill is drawn over the full-width track, so the unfilled part shows the track
            // colour.
            drawRect(
                color = if (inProgress) Color(0xFFFFA932) else Color(0xFFD3D3D3),
                size = Size(size.width * progress / 100f, size.height)
            )
        }

        // The error row appears only while inProgress is true and the message is non-empty; a
        // message left set after inProgress turns false is not shown.
        if (inProgress && !errorMessage.isNullOrEmpty()) { // Show error message if available
            Spacer(modifier = Modifier.height(7.dp))
            Row {
                androidx.compose.material3.Text(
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
                    // Locale.ROOT uppercases without locale-specific rules.
                    androidx.compose.material3.Text(
                        text = stringResource(R.string.retry).uppercase(Locale.ROOT),
                        modifier = Modifier.clickable {
                            // Retry is drawn whenever the error row is, but a tap reaches
                            // fireBaseAnalyticsUpdate only when both showRetry and isRetryOnce are
                            // true; otherwise the tap does nothing.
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

/**
 * A Material Button with a centered SemiBold label in contentColor and 6 dp rounded corners.
 * backgroundColor decides the elevation set. Color.Transparent gives a flat button with every
 * elevation at 0. Any other colour gets 1.5 dp at rest, 8 dp pressed, and 4 dp hovered or focused.
 */
@Composable
fun GenericButton(
    buttonText: String,
    backgroundColor: Color = Color.Transparent,
    contentColor: Color,
    modifier: Modifier,
    onButtonClick: () -> Unit
) {
    val defaultElevation: Dp
    val pressedElevation: Dp
    val hoveredElevation: Dp
    val focusedElevation: Dp

    // The comparison is exact equality, so only Color.Transparent itself counts as empty. A colour
    // such as Color.White.copy(alpha = 0f) is not equal and keeps the raised elevations.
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
            androidx.compose.material3.Text(
                text = buttonText,
                color = contentColor,
                fontSize = scaledSp(14f),
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Notifications screen: a Scaffold with MyToolbar and a pull-to-refresh column. Refreshing is
 * bound to viewState.isRequestRefreshData, and a pull calls refreshNotifications, so the indicator
 * stops only when the view model clears that flag. When the filtered list has entries, they go
 * into LazyColumn items two at a time. When it is empty, an invisible panel fills the space.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LinkNotificationsScreenComposable(viewModel: LinkNotificationsListFragmentViewModel, onBackPressed: () -> Unit) {

    val viewState by viewModel.state.collectAsState()

    // refreshing has to follow the view model's flag, because the pull state only reports the
    // gesture through onRefresh and does not clear the indicator by itself.
    val pullRefreshState = rememberPullRefreshState(refreshing = viewState.isRequestRefreshData, onRefresh = {
        viewModel.refreshNotifications()
    })
    val context = LocalContext.current

    val coroutineScope = rememberCoroutineScope()


    val requestPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        if (it) {
            Log.d("asdf", "SEND TEST NOTIFICATION....")
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize().background(colorResource(id = R.color.bg_tool_details_activity), RectangleShape),
        topBar = {
            MyToolbar(viewModel, onBackPressed)
        }
    ) { innerPadding ->

        Column(
            modifier = Modifier.fillMaxSize()
                .padding(innerPadding)
                .pullRefresh(pullRefreshState)
        ) {

            SwipeRefreshWrapper(
                isRefreshing = viewState.isRequestRefreshData,
                height = 100.dp
            ) {
                // region: Main content that hosts the main alert notifications

                if (viewState.filteredToolNotifications.any()) {
                    Column(Modifier
                        .fillMaxSize()
                    ) {

                        // this LazyColumn is the one that you swipe to refresh
                        LazyColumn( modifier = Modifier.fillMaxSize()

                        ) {

                            // Counted once, so the pair loop and the spacing checks below use the
                            // same total.
                            val kntToolNotifications = viewState.filteredToolNotifications.size;

                            // Runs over every index, but only even indices add an item, and each
                            // item holds that notification and the next one. Five notifications
                            // give items keyed 0, 2 and 4, and the last one holds a single
                            // notification plus a filler spacer.
                            for (knt in 0 ..(kntToolNotifications - 1)) {
                                val toolNotification = viewState.filteredToolNotifications[knt]

                                val isThisToolsLastUnseenNotification = viewState.toolIds.firstOrNull { it == toolNotification.toolId }?.let {
                                    toolNotification.isLastUnseenNotification(viewState.filteredToolNotifications)
                                } ?: false

                                // Notifications are laid out two per item
                                if(knt.rem(2) == 0) {
                                    // The item key is the index of its first notification, which
                                    // is unique because only even indices reach this point.
                                    item(knt) {

                                        Column(
                                            modifier = Modifier.padding(horizontal = 2.dp, vertical = 2.dp)
                                        ) {

                                            for (knt2 in 0..1) {
                                                // knt2 = 0 always draws the item's first
                                                // notification. knt2 = 1 draws the next one only
                                                // when knt + 1 is still inside the list; otherwise a
                                                // single weighted spacer takes its place.
                                                if (knt2 != 0 && (knt + knt2) > (kntToolNotifications - 1)) {
                                                    Spacer(
                                                        modifier = Modifier
                                                            .width(2.dp)
                                                            .weight(2f)
                                                            .padding(horizontal = 2.dp)
                                                    )

                                                } else {
                                                    Spacer(
                                                        modifier = Modifier
                                                            .width(2.dp)
                                                            .weight(4f)
                                                            .padding(horizontal = 4.dp)
                                                    )

                                                    // region: Displays each notification item.

                                                    val pairedNotification = viewState.filteredToolNotifications[knt + knt2]
                                                    // True only when the notification's toolId is
                                                    // present in viewState.toolIds and
                                                    // isLastUnseenNotification over the whole filtered
                                                    // list returns true; otherwise false.
                                                    val isPairedLastUnseenNotification = viewState.toolIds.firstOrNull { it == pairedNotification.toolId }?.let {
                                                        pairedNotification.isLastUnseenNotification(viewState.filteredToolNotifications)
                                                    } ?: false

                                                    NotificationItem(
                                                        braceletWidth = 380.dp,
                                                        toolNotification = pairedNotification,
                                                        isThisToolsLastUnseenNotification = isPairedLastUnseenNotification,
                                                        unauthorizedEventToolNotificationEventDescription = "TEMP",
                                                    )
                                                    // endregion: Displays each notification item.

                                                    Spacer(
                                                        modifier = Modifier
                                                            .width(2.dp)
                                                            .weight(4f)
                                                            .padding(horizontal = 4.dp)
                                                    )
                                                }
                                            }

                                        }

                                        // knt < count - 1 holds for every item except one that
                                        // starts at the last index, which happens only with an odd
                                        // count.
                                        if (knt < kntToolNotifications - 1) {
                                            // since there is at least one more item needed to be drawn, lets display a space

                                            Spacer(modifier = Modifier
                                                .height(2.dp)
                                                .padding(
                                                    horizontal = 2.dp,
                                                    vertical = 4.dp
                                                )
                                            )

                                        } else {
                                            Spacer(
                                                modifier = Modifier
                                                    .height(2.dp)
                                                    .padding(
                                                        horizontal = 2.dp,
                                                        vertical = 2.dp
                                                    )
                                            )

                                        }
                                    }
                                }

                            }

                        }
                    }
                }
                else {
                    // Invisible area that fills the panel so that a swipe downward is detectable
                    // on an empty screen.
                    Column(Modifier
                        .fillMaxSize()
                        .clickable { }
                        .alpha(0f)
                        .background(colorResource(id = R.color.welsafenGraySeparator))
                    ) { }
                }

                // endregion: Main content that hosts the main alert notifications
            }
        }
    }
}


/**
 * Dialog for the lock automation setup; usePlatformDefaultWidth = false lets the surface span the
 * screen width. A back press, an outside tap and the back icon all call setBackupEnabled(false).
 * The dialog leaves the screen only when the caller stops composing it.
 */
@Composable
fun LockAutomationSetupDialogComposable(toolLockingWidgetFragmentViewModel: ToolLockingWidgetFragmentViewModel) {
    Dialog(
        onDismissRequest = {
            toolLockingWidgetFragmentViewModel.setBackupEnabled(false)
        },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        androidx.compose.material.Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)
                .background(colorResource(id = R.color.welsafenA))
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.welsafenB))
                    .padding(vertical = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The title is centered in the Box, and the back button is aligned to the start
                // over the same space, so a long title can run under the button; maxLines = 1
                // keeps it on one line.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.Center
                ) {


                    val backIconSize = 50.dp

                    Text(stringResource(R.string.lock_and_secure_setup_title),
                        style = MaterialTheme.typography.h2,
                        maxLines = 1,
                        color = colorResource(id = R.color.welsafenE)
                    )
                    // requiredSize forces 50 dp regardless of the incoming constraints, and the 2
                    // dp padding after it leaves 46 dp for the content.
                    IconButton(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .background(colorResource(id = R.color.nav_content_overlay))
                            .requiredSize(
                                width = backIconSize,
                                height = backIconSize
                            )
                            .padding(vertical = 2.dp, horizontal = 2.dp),
                        onClick = {
                            toolLockingWidgetFragmentViewModel.setBackupEnabled(false)
                        }
                    ) {
                        // The image requires 60 dp inside that 46 dp space. requiredSize ignores
                        // the smaller constraints, so the image is centered and overflows the
                        // button by 7 dp on each side.
                        Image(modifier = Modifier
                            .background(colorResource(id = R.color.nav_content_overlay))
                            .requiredSize(
                                width = backIconSize + 10.dp,
                                height = backIconSize + 10.dp
                            ),
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_back_standard),
                            contentDescription = ""
                        )
                    }

                }
                // The card with the countdown limits: operations, duration, Save and Cancel.
                DialogCardContainer(toolLockingWidgetFragmentViewModel)()
            }
        }

    }
}

/**
 * One line of a lock method summary: name and recurring icon on the left, value and unit on the
 * right, all in white. The label reports its measured width into labelWidthState but only ever
 * raises it, so the state ends as the widest width reported. Reports of 90, 110 and 100 px leave
 * 110.
 */
@Composable
fun LockMethodOverview(
    lockMethodName: String,
    lockMethodValue: String,
    lockMethodUM: String,
    labelWidthState: MutableState<Int>,
    requiredWidth: Dp?,
) {
    val bogLocalDensity006 = LocalDensity.current
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = lockMethodName,
                fontSize = sp(15f),
                color = Color.White,
                modifier = if(requiredWidth != null) {
                    // With a fixed requiredWidth, the reported width is that fixed width rather
                    // than the text's own width.
                    Modifier.width(requiredWidth)
                        .onGloballyPositioned { layoutCoordinates ->
                            if (labelWidthState.value < layoutCoordinates.size.width) {
                                labelWidthState.value = layoutCoordinates.size.width
                            }
                        }
                }
                else {
                     Modifier.onGloballyPositioned { layoutCoordinates ->
                         if (labelWidthState.value < layoutCoordinates.size.width) {
                             labelWidthState.value = layoutCoordinates.size.width
                         }
                    }
                }
            )


            Spacer(modifier = Modifier.size(6.dp))
            Image(painter = painterResource(R.drawable.ic_recurring_event),
                contentDescription = "automatic",
                modifier = Modifier.size(14.dp),
            )


        }
        Row {

            // Value and unit are separate Texts with a 2 dp gap, the value bold and the unit
            // normal. SpaceBetween in the outer Row puts the pair at the right edge.
            Text(
                text = lockMethodValue,
                fontSize = sp(16f),
                color = Color.White,
                fontWeight = FontWeight.Bold,
            )
            Spacer(
                modifier = Modifier.size(2.dp)
            )
            Text(
                text = lockMethodUM,
                fontSize = sp(16f),
                color = Color.White,
                fontWeight = FontWeight.Normal,
            )
        }
    }
}

/**
 * One segment of the locking intent switch. Selected means a white background with black bold
 * text; unselected means transparent with white medium text. A tap runs the
 * LockingIntentButtonAction built from type and the view model. clickable comes after
 * padding(8.dp), so only the inner area takes taps, while the white background also covers the
 * padding.
 */
@Composable
fun LockingIntentButton(
    toolLockingWidgetFragmentViewModel: ToolLockingWidgetFragmentViewModel,
    modifier: Modifier,
    text: String,
    type: LockingIntentButtonType,
    isSelected: Boolean,
) {
    Box(
        modifier = modifier
            .background(if (isSelected) Color.White else Color.Transparent, CircleShape)
            .padding(8.dp)
            .clickable {
                LockingIntentButtonAction(type, toolLockingWidgetFragmentViewModel)()
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = if (isSelected) Color.Black else Color.White,
            fontSize = sp(14f),
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * A row of up to three equal-weight buttons. Unlock and Lock appear only with an immediate lock
 * model, and Automatic only with an automatic mechanism; with neither, the row is empty. At most
 * one button is selected: Automatic while automation is active, otherwise Lock or Unlock according
 * to isImmediateLockMethodEnabled. With three buttons each takes a third of the width, and with
 * two each takes half.
 */
@Composable
fun LockingIntentController(
    toolLockingWidgetStatus: ToolLockingWidgetStatus,
    toolLockingWidgetFragmentViewModel: ToolLockingWidgetFragmentViewModel,
    modifier: Modifier,
) {

    Row(
        modifier = modifier
            .padding(2.dp)
    ) {
        if (toolLockingWidgetStatus.hasImmediateLockModel()) {
            LockingIntentButton(
                toolLockingWidgetFragmentViewModel,
                Modifier.weight(1f),
                stringResource(id = R.string.unlock),
                LockingIntentButtonType.Unlock,
                !toolLockingWidgetStatus.isLockingAutomationActive
                        && !toolLockingWidgetStatus.isImmediateLockMethodEnabled
            )
            LockingIntentButton(
                toolLockingWidgetFragmentViewModel,
                Modifier.weight(1f),
                stringResource(id = R.string.lock),
                LockingIntentButtonType.Lock,
                !toolLockingWidgetStatus.isLockingAutomationActive
                        && toolLockingWidgetStatus.isImmediateLockMethodEnabled
            )
        }
        if (toolLockingWidgetStatus.hasAutomaticLockingMechanism()) {
            LockingIntentButton(
                toolLockingWidgetFragmentViewModel,
                Modifier.weight(1f),
                stringResource(id = R.string.automatic),
                LockingIntentButtonType.Automatic,
                toolLockingWidgetStatus.isLockingAutomationActive
            )
        }
    }
}


/**
 * Top app bar with an empty title slot, a back arrow that calls onBackPressed, and the tool name
 * or serial number from getToolNameOrSerialNumber in the actions slot at the end.
 */
@Composable
fun MyToolbar(viewModel: LinkNotificationsListFragmentViewModel, onBackPressed: () -> Unit) {
    viewModel.state.collectAsState()

    TopAppBar(
        title = { },
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.bg_tool_details_activity), RectangleShape),
        navigationIcon = {
            IconButton(onClick = onBackPressed) {
                Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "ArrowBack")
            }
        },
        actions = {
            Text(text = viewModel.getToolNameOrSerialNumber(), color = colorResource(id = R.color.text_notification_toolbar_history))
        },
        backgroundColor = colorResource(id = R.color.bg_tool_details_activity),
        elevation = 0.dp
    )

}

/**
 * A prompt about a missing notification permission: an icon, a bold title, an enable button that
 * calls onEnableClick, and a grey explanation below. It holds no state; what happens after the tap
 * is up to the caller's callback.
 */
@Composable
fun NotificationPermissionComposable(onEnableClick: () -> Unit) {
    //Text message about how the user needs to allow notifications
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White)
            .padding(16.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_notifications_off),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = parseHexColor("#000000")
            )
            Spacer(modifier = Modifier.width(8.dp))
            // weight(1F, true) makes the title fill the space left by the icon and the button, so
            // a long title wraps instead of pushing the button off screen.
            Text(
                text = stringResource(R.string.missing_permission),
                color = Color.Black,
                fontSize = 16.dp.toSp(),
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1F, true)
            )

            Spacer(modifier = Modifier.width(8.dp))

            Button(
                onClick = onEnableClick
            ) {
                Text("Enable Notifications")
            }
        }

        Text(
            text = stringResource(R.string.stay_updated_with_important_alerts_about_your_tools),
            fontSize = 12.dp.toSp(),
            color = parseHexColor("#9E9E9E"),
            fontWeight = FontWeight.Light
        )
    }
}

/**
 * One notification row; a tap anywhere calls item.onNotificationClick with the current context.
 * The thumbnail loads through Coil from thumbnailRemotePath, or from thumbnailLocalPath when the
 * remote path is null. The default icon is shown while loading and on error. Unread rows get a
 * SemiBold description, a bold time and a red dot.
 */
@Composable
fun NotificationRow(item: LinkNotificationViewModel) {
    val context: Context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White)
            .clickable { item.onNotificationClick(context) }
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 15.dp)
        ) {
            val painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(item.thumbnailRemotePath ?: item.thumbnailLocalPath)
                    .placeholder(R.drawable.ic_default_notification_icon)
                    .error(R.drawable.ic_default_notification_icon)
                    .build()
            )
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(50.dp),
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.width(15.dp))
            Column {
                val notification = item.linkNotification
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // A null description shows as an empty string, and the weighted text leaves
                    // room for the unread dot.
                    Text(
                        text = notification.description ?: "",
                        modifier = Modifier.weight(1F, true),
                        color = parseHexColor("#212121"),
                        fontSize = 15.dp.toSp(),
                        fontWeight = if (notification.isRead) FontWeight.Light else FontWeight.SemiBold
                    )
                    // Unread indicator
                    if (!notification.isRead) {
                        Spacer(modifier = Modifier.width(6.dp))
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .background(color = Color.Red, shape = CircleShape)
                        )
                    }
                }
                // parseDateTime below throws IllegalArgumentException when dateCreated does not
                // match the pattern, which fails this composition. The offset must be the literal
                // Z, or hours and minutes with a colon, because appendTimeZoneOffset is called
                // with separators on and 2 to 4 fields.
                Spacer(modifier = Modifier.height(6.dp))
                // Creation date comes as ISO-8601 with optional 7-digit fraction and zone offset
                val time: DateTime = DateTimeFormatterBuilder()
                    .appendPattern("yyyy-MM-dd'T'HH:mm:ss")
                    .appendOptional(DateTimeFormat.forPattern(".SSSSSSS").parser)
                    .appendTimeZoneOffset("Z", true, 2, 4)
                    .toFormatter()
                    .parseDateTime(notification.dateCreated)
                val now = DateTime.now()
                // A notification under a minute old shows "just now", and so does any timestamp in
                // the future, whose duration is negative. Anything older shows only the clock time
                // in 12-hour "hh:mm a" form, with no date. Joda converts the parsed time to the
                // default zone, so the printed time is local.
                val timeText = if (Duration(time, now).standardMinutes < 1L) {
                    context.getString(R.string.just_now)
                } else {
                    DateTimeFormat.forPattern("hh:mm a").print(time)
                }
                Text(
                    text = timeText,
                    color = parseHexColor("#616161"),
                    fontSize = 12.dp.toSp(),
                    fontWeight = if (notification.isRead) FontWeight.Normal else FontWeight.Bold
                )
            }
        }
    }
}

/**
 * An editable operations limit next to its label. The text starts once from
 * getOperationsAutoRefreshMaxInterval: a value above 0 as its digits, otherwise empty so the "not
 * set" hint shows. Each keystroke stores the text and sends toLongOrNull to
 * updateOperationsAutoRefreshMaxInterval, or 0 when that fails: "12" sends 12, while "" and "1.5"
 * send 0. The trailing icon switches between edit, which focuses the field, and clear, which
 * empties it and sends 0.
 */
@Composable
fun OperationsRow(
    toolLockingWidgetFragmentViewModel: ToolLockingWidgetFragmentViewModel,
    operationsRowLabelWidthState: MutableState<Int>,
    startPadding: Dp?
) {
    val toolLockingWidgetFragmentStatusViewModel by toolLockingWidgetFragmentViewModel.widgetState.collectAsState()

    // remember has no keys, so later changes to the widget state do not overwrite what the user
    // has typed.
    val operationsText: MutableState<String> = remember {
        val maxInterval = toolLockingWidgetFragmentStatusViewModel.getOperationsAutoRefreshMaxInterval()

        val operationsValue = if (maxInterval != null && maxInterval > 0) {
            maxInterval.toString()
        } else {
            "" // "Not set"
        }
        mutableStateOf(operationsValue)
    }

    val notSet = stringResource(R.string.not_set)

    val operationsLabelString = toolLockingWidgetFragmentStatusViewModel.operationsLabelString
    val editFocusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    Row(modifier = Modifier
        .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {

        // onSizeChanged writes the label's width on each size change, overwriting the state rather
        // than keeping a maximum, and lockAutomationSetupDialogBody reads it. A non-null
        // startPadding fixes the label width. The !! on asAnnotatedString() throws a
        // NullPointerException during composition if the call returns null.
        Text(modifier = if (startPadding != null) {
            Modifier
                .width(startPadding)
                .onSizeChanged {
                    operationsRowLabelWidthState.value = it.width
                }
        } else {
            Modifier
                .onSizeChanged {
                    operationsRowLabelWidthState.value = it.width
                }
        },
            text = operationsLabelString.asAnnotatedString()!!,
            color = Color.Black,
            fontSize = 15.toSp(),
            fontWeight = FontWeight.Medium)

        Spacer(modifier = Modifier.size(6.dp))

        Image(painter = painterResource(id = R.drawable.ic_recurring_event),
            contentDescription = "automatic",
            modifier = Modifier.size(14.dp))

        Row(modifier = Modifier
            .padding(start = 3.dp, end = 5.dp)
            .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {

            // KeyboardType.Decimal can let a decimal point through, which toLongOrNull rejects, so
            // such input stays on screen but is sent as 0.
            BasicTextField(modifier = Modifier.fillMaxWidth(0.8f)
                .focusRequester(focusRequester = editFocusRequester),
                value = operationsText.value,
                onValueChange = {
                    operationsText.value = it
                    toolLockingWidgetFragmentViewModel.updateOperationsAutoRefreshMaxInterval(it.toLongOrNull() ?: 0L)
                },
                cursorBrush = SolidColor(colorResource(R.color.colorAccent)),
                textStyle = TextStyle(
                    fontSize = 16.toSp(),
                    fontWeight = FontWeight.Normal
                ),
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Decimal,
                    imeAction = ImeAction.Done
                )
            ) { innerTextField ->
                // shows the "not set" hint while no interval is entered
                Box {
                    // The hint and the real field share the Box, so the hint shows under the empty
                    // field and disappears with the first character.
                    if (operationsText.value.isEmpty()) {
                        Text(text = notSet,
                            color = Color.Gray)
                    }
                    innerTextField()
                }
            }

            // An empty field shows an edit icon that requests focus and opens the keyboard; any
            // text shows a clear icon instead.
            if (operationsText.value.isNullOrEmpty()) {
                Icon(
                    modifier = Modifier.size(18.dp)
                        .clickable {
                            // focus the text field
                            editFocusRequester.requestFocus()
                            keyboardController?.show()
                        },
                    painter = painterResource(id = R.drawable.ic_edit),
                    contentDescription = stringResource(R.string.edit),
                    tint = parseHexColor("#979797")
                )
            } else {
                Icon(
                    modifier = Modifier.size(18.dp)
                        .clickable {
                            // Clearing empties the text, which brings back the hint and the edit
                            // icon, and sends 0 to the view model.
                            operationsText.value = ""
                            toolLockingWidgetFragmentViewModel.updateOperationsAutoRefreshMaxInterval(0L)
                        },
                    painter = painterResource(id = R.drawable.ic_clear_gray),
                    contentDescription = stringResource(R.string.delete),
                    tint = parseHexColor("#979797")
                )
            }
        }
    }

    Divider(thickness = 0.dp)
}

/**
 * An accent-coloured label with a chevron; the whole row is tappable and calls onClick. The
 * ownership section uses it for its send, cancel and request actions.
 */
@Composable
fun OwnershipActionsCustomButton(buttonLabel: String, onClick: () -> Unit) {
    Row(modifier = Modifier.clickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {

        Text(text = buttonLabel,
            color = colorResource(id = R.color.colorAccent),
            fontSize = 13.toSp(),
            fontWeight = FontWeight.Bold)

        Image(
            modifier = Modifier.size(24.dp),
            painter = painterResource(id = R.drawable.ic_chevron_right_black),
            contentDescription = "information",
            alignment = Alignment.Center,
            colorFilter = ColorFilter.tint(colorResource(R.color.colorAccent))
        )
    }
}

/**
 * Shows a card only while state.ownershipTransferRequestedId is non-null. rememberUpdatedState
 * wraps the latest collected state in a State object that the content reads, so a reader holding
 * that State always sees the newest value.
 */
@Composable
fun PendingOwnershipTransferRequestComposable(viewModel: OwnershipTransferController) {
    val state by viewModel.stateFlow.collectAsState()
    if (state.ownershipTransferRequestedId != null) {
        Card(modifier = Modifier.padding(16.dp),
            shape = RoundedCornerShape(10.dp),
            backgroundColor = Color.White,
            elevation = 1.5.dp
        ) {
            // The owner is asked whether to hand the tool to the requester, with yes and no.
            PendingOwnershipTransferRequestContent(rememberUpdatedState(state), viewModel)()
        }
    }
}

/**
 * Modal spinner with a "Please wait..." label. A back press and an outside tap call
 * dismissRequest, which defaults to a no-op, so with the default the dialog stays until the caller
 * stops composing it.
 */
@Composable
fun PleaseWaitDialog(
    dismissRequest: () -> Unit = {} // nop default implementation
) {

    Dialog(onDismissRequest = dismissRequest,
        DialogProperties(
            dismissOnBackPress = true, // platform only property
            dismissOnClickOutside = true, // platform only property
            usePlatformDefaultWidth = true
        )
    ) {

        // draw a rectangle for purpose of showing something
        Row(
            modifier = Modifier
                .background(color = colorResource(R.color.colorAccentHalf))
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start) {

            // heightIn only sets a minimum height, so in this Row it adds no horizontal gap; the
            // gap before the label comes from the widthIn(10.dp) spacer.
            Spacer(modifier = Modifier.heightIn(10.dp))

            CircularProgressIndicator(
                color = androidx.compose.ui.graphics.Color.White,
                strokeWidth = 4.dp,
                modifier = Modifier.size(64.dp)
            )

            Spacer(modifier = Modifier.widthIn(10.dp))

            Text(text = "Please wait...",
                color = Color.Black,
                fontFamily = FontFamily.SansSerif,
                fontSize = 16.toSp())
        }
    }
}

/**
 * A scrollable list of notification rows over the screen background, inside the given padding,
 * with a divider after every row except the last.
 */
@Composable
fun PushNotificationsListComposable(notificationViewModelList: List<PushNotificationViewModel>, paddingValues: PaddingValues) {
    LazyColumn(
        modifier = Modifier.fillMaxSize()
            .background(colorResource(R.color.bg_tool_details_activity))
            .padding(paddingValues)
    ) {
        val notificationsVm = notificationViewModelList
        items(notificationsVm) { notification ->
            NotificationRow(notification)
            val lastNotification = notificationsVm.lastOrNull()
            // The check uses equals against the list's last element, so any entry equal to it,
            // such as a duplicate, also gets no divider. lastOrNull is null only for an empty
            // list, which draws no rows.
            if (lastNotification == null || lastNotification != notification) {
                Divider()
            }
        }
    }
}
