package com.welsafen.softwaresolutions.link.composables

import android.content.Context
import android.content.Intent
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_
import com.welsafen.softwaresolutions.link.viewmodels.LinkNotificationViewModel

/**
 * A tap on a row of the notifications list: the main screen handles the notification as it handles
 * a tapped system notification, and logs it as opened from this list.
 */
fun LinkNotificationViewModel.onNotificationClick(context: Context) {
    val intent = Intent(context, MainTabsActivity_::class.java)
    intent.putExtra("EXTRA_NOTIFICATION", linkNotification)
    intent.putExtra("EXTRA_LOCATION", "Notifications")
    // An existing main screen in the task is reused instead of stacking a new one.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    context.startActivity(intent)
}
