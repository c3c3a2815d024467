package com.welsafen.softwaresolutions.link.composables

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.viewmodels.LinkNotificationViewModel
import com.welsafen.softwaresolutions.link.composables.utils.toSp
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatterBuilder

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
                    .data(item.iconUrl ?: item.defaultIcon)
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
                val notification = item.notification
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    modifier = Modifier.fillMaxWidth()
                ) {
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
                Spacer(modifier = Modifier.height(6.dp))
                // Creation date comes as ISO-8601 with optional 7-digit fraction and zone offset
                val time: DateTime = DateTimeFormatterBuilder()
                    .appendPattern("yyyy-MM-dd'T'HH:mm:ss")
                    .appendOptional(DateTimeFormat.forPattern(".SSSSSSS").parser)
                    .appendTimeZoneOffset("Z", true, 2, 4)
                    .toFormatter()
                    .parseDateTime(notification.dateCreated)
                val now = DateTime.now()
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
