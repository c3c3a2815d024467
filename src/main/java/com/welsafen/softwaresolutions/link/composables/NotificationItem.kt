package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.toSp
import com.welsafen.softwaresolutions.link.viewmodels.LinkNotificationViewModel

/**
 * One tool notification as a card of the given width: its description, or the given event text
 * when it has none, in bold while unread. The tool's last unread notification gets an accent
 * border. A tap opens it as a row of the notifications list does.
 */
@Composable
fun NotificationItem(
    braceletWidth: Dp,
    toolNotification: LinkNotificationViewModel,
    isThisToolsLastUnseenNotification: Boolean,
    unauthorizedEventToolNotificationEventDescription: String,
) {
    val context = LocalContext.current
    val notification = toolNotification.linkNotification
    Card(
        modifier = Modifier
            .width(braceletWidth)
            .clickable { toolNotification.onNotificationClick(context) },
        shape = RoundedCornerShape(10.dp),
        backgroundColor = Color.White,
        border = if (isThisToolsLastUnseenNotification) BorderStroke(2.dp, colorResource(R.color.colorAccent)) else null,
        elevation = 1.5.dp
    ) {
        Text(
            text = notification.description ?: unauthorizedEventToolNotificationEventDescription,
            modifier = Modifier.padding(16.dp),
            color = parseHexColor("#212121"),
            fontSize = 15.dp.toSp(),
            fontWeight = if (notification.isRead) FontWeight.Light else FontWeight.SemiBold
        )
    }
}
