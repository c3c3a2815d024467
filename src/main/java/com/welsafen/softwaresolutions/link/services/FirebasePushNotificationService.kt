/*
 * Receives push messages and token refreshes, and acts on them only while an account is logged in.
 * Each message's data is turned into a LinkNotification and sent as two local broadcasts. A
 * message that also carries a notification part is saved first, may trigger a cloud sync of its
 * tool, and is posted as a system notification when the platform allows it. onCreate must run
 * before either callback, because it fills the lateinit managers that both callbacks use.
 */
package com.welsafen.softwaresolutions.link.services

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import b1.b0_2
import b1.d0_2
import b1.o0_2
import b1.r0_2
import b1.s0_2
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_
import com.welsafen.softwaresolutions.link.broadcastReceiver.NotificationDismissReceiver
import com.welsafen.softwaresolutions.link.managers.AccountManager
import com.welsafen.softwaresolutions.link.managers.NotificationHelper
import com.welsafen.softwaresolutions.link.managers.NotificationSyncManager
import com.welsafen.softwaresolutions.link.managers.RegisteredToolSyncManager
import com.welsafen.softwaresolutions.link.model.LinkNotification
import com.welsafen.softwaresolutions.link.model.LinkNotificationAction
import com.welsafen.softwaresolutions.link.webservices.dto.PushNotificationDto
import d1.j_2

class FirebasePushNotificationService : FirebaseMessagingService() {
    /**
     * All five are set in onCreate, and touching any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var linkNotificationManager: NotificationSyncManager
    lateinit var accountManager: AccountManager
    lateinit var systemNotificationsDisplayManager: NotificationHelper
    lateinit var registeredBLEToolManager: RegisteredToolSyncManager
    lateinit var cloudSyncServiceInterface: CloudSyncServicePostLollipop

    override fun onCreate() {
        super.onCreate()
        val serviceComponent = ToolboxApplication.component
        systemNotificationsDisplayManager =
            NotificationHelper(serviceComponent.appModule.application as ToolboxApplication)
        cloudSyncServiceInterface = CloudSyncServicePostLollipop()
        registeredBLEToolManager = serviceComponent.createSyncWorker()
        accountManager = serviceComponent.createToolManager()
        linkNotificationManager = serviceComponent.createSearchRepository()
    }

    /**
     * A token refresh is ignored unless an account is logged in.
     * Otherwise the account is synced and the token registered as this installation.
     */
    override fun onNewToken(token: String) {
        // With no account logged in, the new token is dropped and this class keeps no copy of it.
        if (accountManager.isLoggedIn) {
            accountManager.syncAccount(token)
        }
    }

    // handle incoming push notifications.
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // A logged-out device ignores every message, so nothing is saved, broadcast or posted.
        if(accountManager.isLoggedIn) {
            val containsNotificationPayload = remoteMessage.notification != null
            val containsDataPayload = remoteMessage.data.isNotEmpty()
            // A non-empty data map with no notification part makes dataOnly true, and data plus a
            // notification makes notificationWithData true. A notification with empty data makes
            // both false.
            val dataOnly = containsDataPayload && !containsNotificationPayload
            val notificationWithData = containsDataPayload && containsNotificationPayload
            val gsonBuilder = Gson()
            // This is a round trip through JSON: the string map is serialized and then parsed into
            // the DTO. Each data key fills the DTO field with the same JSON name, and absent keys
            // leave their fields unset.
            val deserializer = gsonBuilder.toJson(remoteMessage.data)
            val pushNotificationDto =
                gsonBuilder.fromJson(deserializer, PushNotificationDto::class.java) as PushNotificationDto

            // map the pushed values onto a LinkNotification
            val linkNotification = LinkNotification()
            linkNotification.serverIdString = pushNotificationDto.serverId
            linkNotification.action = LinkNotificationAction.fromAction(pushNotificationDto.action)
            linkNotification.connectedToolId = pushNotificationDto.connectedToolId
            linkNotification.productRegistrationId =
                pushNotificationDto.productRegistrationId
            linkNotification.productId = pushNotificationDto.productId
            linkNotification.dateCreated = pushNotificationDto.dateCreated
            linkNotification.description = pushNotificationDto.description
            linkNotification.displayStatus = pushNotificationDto.displayStatus
            linkNotification.isSynchronized = true


            // Data-only messages are broadcast without being saved or shown. A message with no
            // data at all matches neither branch and does nothing.
            if(dataOnly) {
                broadcastNotification(linkNotification)
            } else {
                if(notificationWithData) {
                    // The notification is saved before the broadcast below, so the record is
                    // already in the database when listeners are notified.
                    linkNotificationManager.database.saveNotification(linkNotification)

                    // schedule a cloud sync for the tool
                    val syncThisToolId = linkNotification.connectedToolId
                    if (syncThisToolId != null) {
                        // The lookup uses the connected id narrowed with toInt(). A null
                        // connectedToolId skips the sync entirely.
                        val registeredBLETool = registeredBLEToolManager.findToolByConnectedId(syncThisToolId.toInt())
                        cloudSyncServiceInterface.scheduleSync(this, registeredBLETool)
                    }

                    // The notification part is known to be non-null in this branch, so the safe
                    // calls only cover a missing title or body.
                    val title = remoteMessage.notification?.title
                    val message = remoteMessage.notification?.body

                    broadcastNotification(linkNotification)
                    // only post when notifications are allowed
                    val osVersion = Build.VERSION.SDK_INT
                    val context: Context = systemNotificationsDisplayManager.context
                    // From Android 13 the runtime POST_NOTIFICATIONS permission decides. Older
                    // versions have no such permission and take the other branch.
                    val areNotificationsEnabled = if (osVersion >= Build.VERSION_CODES.TIRAMISU) {
                        val permissionStatus = j_2.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                        PackageManager.PERMISSION_GRANTED == permissionStatus
                    } else {
                        s0_2(context).a()
                    }

                    if (areNotificationsEnabled) {
                        // Channels are required from Android 8. The channel is created on every
                        // message, and re-creating one with the same id and settings leaves it as
                        // it is.
                        if (osVersion >= Build.VERSION_CODES.O) {
                            val notificationChannel = android.app.NotificationChannel(
                                "miscellaneous_channel_id", context.getString(R.string.notifications),
                                android.app.NotificationManager.IMPORTANCE_DEFAULT
                            )
                            systemNotificationsDisplayManager.notificationManager.createNotificationChannel(notificationChannel)
                        }

                        // build the system notification
                        val notificationIntent = Intent(context, MainTabsActivity_::class.java)
                        notificationIntent.putExtra("EXTRA_NOTIFICATION", linkNotification)
                        notificationIntent.putExtra("EXTRA_LOCATION", "System Notifications")
                        // With both flags, an existing MainTabsActivity_ in the task has the
                        // activities above it cleared and receives the intent through onNewIntent
                        // rather than being recreated.
                        notificationIntent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        // The request code is linkNotification.id. With FLAG_UPDATE_CURRENT, two
                        // notifications sharing an id share one PendingIntent, and its extras are
                        // replaced by the later one.
                        @SuppressLint("UnspecifiedImmutableFlag") val notificationPendingIntent =
                            PendingIntent.getActivity(
                                context,
                                linkNotification.id,
                                notificationIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                            )
                        // This is set as the delete intent below, so swiping the notification away
                        // delivers this LinkNotification to NotificationDismissReceiver.
                        val dismissNotificationIntent =
                            Intent(context, NotificationDismissReceiver::class.java)
                        dismissNotificationIntent.putExtra("EXTRA_NOTIFICATION", linkNotification)
                        val dismissNotificationPendingIntent =
                            PendingIntent.getBroadcast(
                                context,
                                linkNotification.id,
                                dismissNotificationIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                            )

                        val notificationBuilder = d0_2(context, "miscellaneous_channel_id")
                        notificationBuilder.w.icon = R.drawable.ic_launcher
                        notificationBuilder.e = d0_2.b(title)
                        notificationBuilder.f = d0_2.b(message)

                        val bigTextStyle = b0_2()
                        bigTextStyle.b = d0_2.b(message)
                        notificationBuilder.f(bigTextStyle)
                        notificationBuilder.j = 0
                        notificationBuilder.g = notificationPendingIntent
                        notificationBuilder.w.deleteIntent = dismissNotificationPendingIntent
                        notificationBuilder.c(Notification.FLAG_AUTO_CANCEL, true)

                        // Posting uses the same id, so a later message with an equal id replaces
                        // the shown notification instead of adding another.
                        val notificationId = linkNotification.id
                        val notification = notificationBuilder.a()
                        val extras = notification.extras
                        // When the built notification's extras set android.support.useSideChannel,
                        // the notification is wrapped in an o0_2 task, sent as message 0, and the
                        // direct post under this id is cancelled. Otherwise it is posted directly
                        // through notify.
                        if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
                            val packageName = context.packageName
                            val task = o0_2(
                                packageName,
                                notificationId,
                                notification
                            )
                            // Holding the lock on s0_2.f covers both the lazy creation of s0_2.g
                            // and the send, so two concurrent messages cannot both create it.
                            synchronized(s0_2.f) {
                                if (s0_2.g == null) {
                                    s0_2.g =
                                        r0_2(context.applicationContext)
                                }
                                s0_2.g.b.obtainMessage(0, task).sendToTarget()
                            }
                            s0_2(context).b.cancel(null, notificationId)
                        } else {
                            s0_2(context).b
                                .notify(null, notificationId, notification)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends two local, in-process broadcasts. The first carries the notification on an action
     * suffixed with the tool id: connectedToolId 42 gives ACTION_TRIGGER_LOCKING_STATUS_UPDATE42,
     * and a null id gives the suffix null. The second has no extras and only signals that the
     * notifications list should refresh.
     */
    fun broadcastNotification(linkNotification: LinkNotification) {
        val intent = Intent("ACTION_TRIGGER_LOCKING_STATUS_UPDATE" + linkNotification.connectedToolId)
        val notificationsScreenIntent = Intent("ACTION_TRIGGER_NOTIFICATIONS_LIST_UPDATE")

        // broadcast intents
        intent.putExtra("EXTRA_NOTIFICATION", linkNotification)
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(notificationsScreenIntent)
    }

}
