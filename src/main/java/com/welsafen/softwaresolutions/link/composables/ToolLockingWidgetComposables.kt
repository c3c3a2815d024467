/*
 * Compose pieces of the tool locking widget: the tool's clock, icons for unmet background
 * requirements, the current lock state, the lock intent choice, round feature icons, styled status
 * text and a refresh wrapper. The two pieces that take ToolLockingWidgetFragmentViewModel collect
 * its widgetState, so they recompose on every state it emits. The other pieces draw only what they
 * are passed and send taps back through callbacks such as onEnablePermissionClicked.
 */
package com.welsafen.softwaresolutions.link.composables

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.IconType
import com.welsafen.softwaresolutions.link.composables.utils.dpToSp
import com.welsafen.softwaresolutions.link.model.PermissionRequestType
import com.welsafen.softwaresolutions.link.model.genericTool.LockStatus
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

// The buttons of the locking intent controller.
enum class LockingIntentButtonType { Unlock, Lock, Automatic }

// The tool's clock, as last read from the tool.
@Composable
fun DeviceTimeViewComposable(deviceTime: String) {
    // The string is shown as passed, in grey at 14 dp converted to sp.
    Text(text = deviceTime, color = parseHexColor("#616161"), fontSize = dpToSp(14.dp))
}

/**
 * One icon for each background requirement that is not met: background location, notifications,
 * an unrestricted app and power saver off. Tapping an icon asks for that requirement.
 */
@Composable
fun ToolLockingWidgetSettingsIcons(
    context: Context,
    gpsState: Boolean,
    connectionState: Boolean,
    networkState: Boolean,
    permissionState: Boolean,
    onEnablePermissionClicked: (PermissionRequestType) -> Unit
) {
    // Icons sit 6 dp apart, and an icon is left out when its condition fails, so the row can be
    // empty. Example: gpsState false, connectionState true, networkState true and permissionState
    // false show the location icon and one battery icon.
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        if (!gpsState) SettingsIcon(R.drawable.baseline_location) { onEnablePermissionClicked(PermissionRequestType.BACKGROUND_LOCATION) }
        if (!connectionState) SettingsIcon(R.drawable.baseline_notifications) { onEnablePermissionClicked(PermissionRequestType.NOTIFICATIONS) }
        // Unlike the first two, these two icons show when their flag is true. Both use the same
        // battery drawable and differ only in the request type sent on tap.
        if (networkState) SettingsIcon(R.drawable.baseline_battery_alert) { onEnablePermissionClicked(PermissionRequestType.BATTERY_OPTIMISATION) }
        if (permissionState) SettingsIcon(R.drawable.baseline_battery_alert) { onEnablePermissionClicked(PermissionRequestType.POWER_SAVER_ON) }
    }
}

@Composable
private fun SettingsIcon(drawableId: Int, onClick: () -> Unit) {
    // The image has no content description, and the whole 24 dp square is the tap target.
    Image(painterResource(drawableId), null, Modifier.size(24.dp).clickable(onClick = onClick))
}

// The tool's current lock state: locked, near locking or unlocked.
@Composable
fun CurrentToolStateComposable(toolLockingWidgetFragmentViewModel: ToolLockingWidgetFragmentViewModel) {
    val status = toolLockingWidgetFragmentViewModel.widgetState.collectAsState().value
    // Each lock status maps to a string and colour resource pair. Any status other than LOCKED or
    // NEAR_LOCKING reads as unlocked in the normal text colour.
    val (text, color) = when (status.immediateLockStatus) {
        LockStatus.LOCKED -> R.string.locked to R.color.status_circle_red
        LockStatus.NEAR_LOCKING -> R.string.near_locking to R.color.status_circle_yellow
        else -> R.string.unlocked to R.color.text_color
    }
    // The label and the value are two separate texts with no row of their own, so the caller's
    // layout decides how they line up.
    Text(text = stringResource(R.string.lock_status) + ": ", color = parseHexColor("#616161"), fontSize = dpToSp(15.dp))
    Text(text = stringResource(text), color = colorResource(color), fontSize = dpToSp(15.dp), fontWeight = FontWeight.Bold)
}

// The Unlock, Lock and Automatic choice for the tool, below its current state.
@Composable
fun ToolLockingWidgetDisplayTimeSegmentButton(toolLockingWidgetFragmentViewModel: ToolLockingWidgetFragmentViewModel) {
    // Reading value here subscribes to widgetState, so each new state redraws the controller with
    // it.
    val status = toolLockingWidgetFragmentViewModel.widgetState.collectAsState().value
    LockingIntentController(status, toolLockingWidgetFragmentViewModel, Modifier.padding(8.dp))
}

// A round icon for a locking feature; drawableId or vector is the icon that icon names.
@Composable
fun ToolPlaceholderButton(
    icon: IconType,
    viewModel: ToolLockingWidgetFragmentViewModel,
    drawableId: Int? = null,
    vector: ImageVector? = null
) {
    Box(
        Modifier.size(40.dp).background(parseHexColor("#F1F1F1"), CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // A non-null drawableId or vector takes the place of the one carried by icon. Either way
        // the icon is tinted dark grey in a 40 dp light grey circle.
        when (icon) {
            is IconType.Drawable -> Icon(painterResource(drawableId ?: icon.id), null, tint = Color.DarkGray)
            is IconType.Vector -> Icon(vector ?: icon.imageVector, null, tint = Color.DarkGray)
        }
    }
}

// A status message of the ownership section.
@Composable
fun StyledText(text: String) {
    Text(text = text, color = parseHexColor("#6B6B6B"), fontSize = dpToSp(13.dp), fontWeight = FontWeight.Medium)
}

// Shows a progress indicator of the given height above the content while a refresh runs.
@Composable
fun SwipeRefreshWrapper(isRefreshing: Boolean, height: Dp, content: @Composable () -> Unit) {
    Column {
        // The indicator box takes its full height only while refreshing, so the content moves down
        // by that height and back up when the refresh ends. The content is always composed.
        if (isRefreshing) {
            Box(Modifier.fillMaxWidth().height(height), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = colorResource(R.color.colorAccent))
            }
        }
        content()
    }
}
