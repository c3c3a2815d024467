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
import com.welsafen.softwaresolutions.link.utils.formatDateCapitalized
import com.welsafen.softwaresolutions.link.viewmodels.ToolHistoryViewModel
import java.util.Locale

@Composable
fun RequestPermissionComposable(
    onEnablePermissionClicked: (PermissionRequestType) -> Unit,
    visible: Boolean = false,
    permissionRequestType: PermissionRequestType
) {

    // Nothing is emitted unless visible is true, and visible defaults to false, so callers have to
    // opt in to show the banner.
    if (visible) {
        // clickable comes after padding, so only the area inside the 16dp inset responds to taps,
        // while the yellow background fills the whole row. Row weights total 11 (1 + 6.5 + 1 +
        // 2.5) and split the width left after the three 8dp gaps: the message gets 6.5/11 of it.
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
            // Each when here is an exhaustive expression over PermissionRequestType, so adding an
            // enum value fails to compile until the icon, message and label branches all handle
            // it.
            Image(
                painter = when (permissionRequestType) {
                    PermissionRequestType.NOTIFICATIONS -> {
                        painterResource(id = R.drawable.baseline_notifications)
                    }
                    PermissionRequestType.BACKGROUND_LOCATION -> {
                        painterResource(id = R.drawable.baseline_location)
                    }
                    PermissionRequestType.APP_RESTRICTED -> {
                        painterResource(id = R.drawable.baseline_battery_alert)
                    }
                    // BATTERY_SAVER uses the same battery icon as APP_RESTRICTED.
                    PermissionRequestType.BATTERY_SAVER -> {
                        painterResource(id = R.drawable.baseline_battery_alert)
                    }
                },
                contentDescription = "permissionIcon",
                modifier = Modifier.weight(1.0f)
            )

            Material3Text(
                text = when (permissionRequestType) {
                    PermissionRequestType.NOTIFICATIONS -> {
                        stringResource(R.string.notifications_permission_is_required_to_ensure_the_app_can_unlock_the_tool_while_in_background)
                    }
                    PermissionRequestType.BACKGROUND_LOCATION -> {
                        stringResource(R.string.background_location_permission_is_required_to_ensure_the_app_can_unlock_the_tool_while_in_background)
                    }
                    PermissionRequestType.APP_RESTRICTED -> {
                        stringResource(R.string.the_app_is_restricted_and_cannot_unlock_the_tool_while_in_background)
                    }
                    PermissionRequestType.BATTERY_SAVER -> {
                        stringResource(R.string.battery_saver_may_degrade_your_tool_locking_experience)
                    }
                },
                Modifier.weight(6.5f),
                fontSize = 13.dp.toSp(),
                color = colorResource(id = R.color.document_title_color)
            )

            Spacer(modifier = Modifier.weight(1.0f))

            // The action label is uppercased with the device's default locale.
            Material3Text(
                text = when (permissionRequestType) {
                    PermissionRequestType.NOTIFICATIONS -> {
                        stringResource(R.string.enable).uppercase(Locale.getDefault())
                    }
                    PermissionRequestType.BACKGROUND_LOCATION -> {
                        stringResource(R.string.enable).uppercase(Locale.getDefault())
                    }
                    PermissionRequestType.APP_RESTRICTED -> {
                        stringResource(R.string.enable).uppercase(Locale.getDefault())
                    }
                    PermissionRequestType.BATTERY_SAVER -> {
                        // BATTERY_SAVER is the only type whose action reads "disable"; every other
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

@Composable
fun SaveButton(
    enabled: Boolean,
    onClick : () -> Unit
) {
    // RoundedCornerShape(6) is a percentage of the shorter side, so the 50dp-tall button gets 3dp
    // corners.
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
 * Emits two sibling Rows with no wrapping container, so how they stack depends on the caller's
 * layout, for example a Column.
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

    // Right-aligned "please wait" text followed by an 18dp spinner, on a grey strip.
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
 * The three parts are joined with no separator. String.format prints a null argument as "null", so
 * each caller must pass non-null parts or accept that text.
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

@Composable
fun ToolHistoryComposable(
    toolHistoryList : List<ToolHistoryViewModel>,
    hideLastRefreshed: Boolean,
    onClickListenerInterface: FragmentMarker,
    tool: RegisteredBLEGenericTool?,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {

        // Every item gets a white background and the same click listener.
        toolHistoryList.forEachIndexed { index, item ->
            ToolHistoryItem(
                item,
                Modifier.background(Color.White),
                onClickListenerInterface
            )

            // Dividers go only between items, so n items get n - 1 dividers. An empty list draws
            // neither items nor dividers.
            if (index < toolHistoryList.size -1) {
                Divider(
                    color = colorResource(id = R.color.headers_separator),
                    thickness = 1.dp,
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
            }
        }

        // A null tool or null timestamp hides the row, and so does hideLastRefreshed. The smart
        // cast lets the timestamp be used below without another null check.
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
                // The last_refreshed_on resource must hold one format placeholder for the date,
                // which is rendered with the pattern "MMM dd, yyyy". String.format applies the
                // default locale.
                Text(
                    text = String.format(
                        stringResource(R.string.last_refreshed_on),
                        tool.lastSeenClientTimestamp.formatDateCapitalized("MMM dd, yyyy", null)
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
