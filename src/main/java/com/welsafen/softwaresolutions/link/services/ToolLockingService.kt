/*
 * Foreground Android service that keeps a background BLE scan running for tool locking while its
 * conditions hold. onCreate creates a low-importance notification channel, enters the foreground
 * with an ongoing notification and then fills the lateinit managers from the application
 * component, so those fields must not be read earlier. onStartCommand checks sign-in, background
 * location permission, Bluetooth, background restriction and power save mode: if any check fails
 * it leaves the foreground and stops itself, otherwise it starts the scan pipeline unless one is
 * already live. Scan results pass a non-empty check, a ToolFilter mapping and two
 * LockableToolsProcessor stages before reaching a ModeObserver on the main thread.
 * sendLockingResultAnalytics and logServiceState report outcomes and service state, and onDestroy
 * disposes both subscriptions and releases the BLE manager.
 */
package com.welsafen.softwaresolutions.link.services

import analytics.AnalyticsTracker
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.appcompat.widget.q2_2
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_
import com.welsafen.softwaresolutions.link.activities.ProductRegistrationDetailsActivity
import com.welsafen.softwaresolutions.link.activities.SessionActivity
import com.welsafen.softwaresolutions.link.interfaces.`BLEScanner$ScanMode` as ScanMode
import com.welsafen.softwaresolutions.link.managers.AccountManager
import com.welsafen.softwaresolutions.link.managers.BleScanSource
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.managers.LocationTracker
import com.welsafen.softwaresolutions.link.managers.ModeObserver
import com.welsafen.softwaresolutions.link.managers.ProductRepository
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager
import com.welsafen.softwaresolutions.link.managers.ToolLockingSyncManager
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel
import com.welsafen.softwaresolutions.link.utils.LinkUtils.hasBackgroundLocationPermission
import com.welsafen.softwaresolutions.link.utils.LinkUtils.isBackgroundRestricted
import com.welsafen.softwaresolutions.link.utils.LinkUtils.isPowerSaveMode
import scanning.BleToolManager
import core.ConnectionStateFlowFactory
import androidx.core.app.ServiceCompat as ForegroundCompat
import core.NotificationBuilder
import androidx.core.app.NotificationCompat.BigTextStyle as NotificationStyle
import app.emoji.KindedFactory
import io.reactivex.rxjava3.schedulers.Schedulers
import schedulers.SchedulerProvider
import java.sql.SQLException

class ToolLockingService : Service() {

    companion object {
        /**
         * Static reference, read only to pick the "PDP" analytics category when it is a
         * ProductRegistrationDetailsActivity.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var currentActivity: SessionActivity? = null
    }

    /**
     * Created on the first read of notification and reused after that.
     */
    private var notificationBuilder: NotificationBuilder? = null

    /**
     * Locking state per tool, keyed by string.
     */
    val lockableTools = HashMap<String, LockableTool>()

    /**
     * Disposed by a mode 0 ToolLockingObserver when locking ends, and by onDestroy if still live.
     */
    var disposable: ToolLockingObserver? = null

    /**
     * onStartCommand creates a new scan only when this is null or disposed, so repeated start
     * commands do not stack scans.
     */
    var scanObserver: ModeObserver? = null

    lateinit var bleToolManager: BleScanSource
    lateinit var genericV4Manager: ToolLockingSyncManager

    /**
     * Reading this or the other getters before onCreate assigns the lateinit fields throws
     * UninitializedPropertyAccessException.
     */
    val bleToolManagerInstance: BleToolManager
        get() = bleToolManager
    val genericV4ManagerInstance: ToolLockingSyncManager
        get() = genericV4Manager

    lateinit var registeredBLEGenericToolManager: RegisteredToolManager

    lateinit var settingsManager: ToolAssetManager

    lateinit var gpsManager: LocationTracker

    val gpsManagerInstance: LocationTracker
        get() = gpsManager

    lateinit var accountManager: AccountManager

    lateinit var analyticsLogger: AnalyticsTracker

    lateinit var productManager: ProductRepository

    /**
     * Each read builds a fresh PendingIntent and rewrites the builder's title, text, style and
     * intent, while the builder itself is kept.
     */
    private val notification: NotificationBuilder
        get() {
            val notificationIntent = Intent(
                this,
                MainTabsActivity_::class.java
            ).also { it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP) }
            // From API 31 a PendingIntent must state its mutability, so FLAG_MUTABLE is added
            // there.
            val flags = if (Build.VERSION.SDK_INT >= 31) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent is
            // updated instead of duplicated.
            val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, flags)
            if (notificationBuilder == null) {
                notificationBuilder = NotificationBuilder(this, "Tool Locking").also {
                    // flag 2 marks the notification as ongoing
                    it.setFlag(2, true)
                    it.priority = -1
                    it.category = "service"
                    it.notification.icon = R.drawable.ic_launcher
                }
            }
            // The ongoing flag and icon are set again on every read, not only when the builder is
            // first made.
            return notificationBuilder!!.also { builder ->
                builder.setFlag(2, true)
                builder.contentTitle = NotificationBuilder.limitLength(getString(R.string.tool_locking_monitor))
                val smallIcon = builder.notification
                smallIcon.icon = R.drawable.ic_launcher
                builder.setStyle(NotificationStyle())
                builder.contentIntent = pendingIntent
                builder.contentText = NotificationBuilder.limitLength(getString(R.string.we_are_currently_monitoring_your_tools_locking_status_for_zero_downtime))
            }
        }

    /**
     * Sends one locking result event: product details come from the connected tool's product id,
     * and the flags become ordered metadata.
     */
    fun sendLockingResultAnalytics(
        connectedToolModel: ConnectedToolModel?,
        success: Boolean,
        isToolOwner: Boolean,
        serialNumber: String,
        isError: Boolean?,
        isServerError: Boolean?,
        isBleError: Boolean?
    ) {
        // An SQLException yields a null product, so the category text, name and color are all sent
        // as null, and the event is still tracked.
        val product = try {
            productManager.findProductByServerId(connectedToolModel?.productId)
        } catch (e: SQLException) {
            e.printStackTrace()
            null
        }
        val categoryText = product?.let { it.serverId.toString() }
        val productName = product?.productName
        var productColor = product?.productColor
        // LinkedHashMap keeps the keys in insertion order: Connected, SerialNumber, Role, Success,
        // Cause.
        LinkedHashMap<String, String>()
            .apply { set("Connected", bleToolManagerInstance.isConnected(serialNumber).toString()) }
            .apply { set("SerialNumber", serialNumber) }
            .apply { set("Role", if (isToolOwner) "Owner" else "User") }
            .apply { set("Success", success.toString()) }
            .apply {
                set(
                    "Cause",
                    when (true) {
                        isError -> "No internet connection"
                        isServerError -> "Server error"
                        isBleError -> "BLE Error"
                        else -> ""
                    }
                )
            }
            .run {
                analyticsLogger.track(
                    DispatchingHandler(AnalyticsCategoryType.S, "Deliver Pending Locking Config", 14),
                    KindedFactory("Background Lock Service", 0, productColor, "PendingLockingConfig-Completed"),
                    q2_2(categoryText, productName, null, this, 16),
                    false
                )
            }
    }

    /**
     * Tracks a "Started" or "Stopped" State entry under the given category.
     */
    private fun logServiceState(category: String, start: Boolean) {
        val metadataMap = LinkedHashMap<String, String>()
        if (start) {
            metadataMap["State"] = "Started"
        } else {
            metadataMap["State"] = "Stopped"
        }
        analyticsLogger.track(
            DispatchingHandler(AnalyticsCategoryType.S, "Tool Locking Service", 14),
            KindedFactory("$category", 0, null, "Tool-LockingService"),
            q2_2(null, null, null, metadataMap, 16),
            false
        )
    }

    override fun onCreate() {
        super.onCreate()
        // Notification channels exist from API 26, and the channel must be created before
        // startForeground posts a notification on it.
        if (Build.VERSION.SDK_INT >= 26) {
            // The service's own channel, under the id its NotificationBuilder names.
            val channel = android.app.NotificationChannel("Tool Locking", "Tool Locking", NotificationManager.IMPORTANCE_LOW)
            val notificationManager = getSystemService("notification") as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        if (Build.VERSION.SDK_INT >= 29) {
            // From API 29 the connected-device foreground type is passed; if build returns null,
            // startForeground is not called on this path.
            notification.build()?.let { notification ->
                startForeground(1000, notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)
            }
        } else {
            startForeground(1000, notification.build())
        }

        // The managers are assigned after startForeground, and the notification getter reads none
        // of them.
        val component = ToolboxApplication.component

        bleToolManager = component.createUploadQueue()
        registeredBLEGenericToolManager = component.createSyncController()
        settingsManager = component.createDeviceSession()
        genericV4Manager = component.createDownloadManager()
        accountManager = component.createToolManager()
        // These two providers return untyped values that are cast here, so a wrong binding fails
        // with ClassCastException during onCreate.
        gpsManager = component.locationTrackerProvider.get() as LocationTracker
        analyticsLogger = component.settingsProvider.get() as AnalyticsTracker
        productManager = component.createSettingsStore()
    }

    /**
     * Binding is not supported; the service only runs through start commands.
     */
    override fun onBind(intent: Intent): IBinder? = null

    override fun onDestroy() {
        // Uses the same category rule as the start log, so start and stop events pair up.
        logServiceState(
            if (currentActivity is ProductRegistrationDetailsActivity) "PDP" else "Background Lock Service",
            false
        )
        // Both subscriptions are disposed before the BLE manager is disconnected and then
        // released.
        scanObserver?.takeIf { !it.isDisposed }?.dispose()
        disposable?.takeIf { !it.isDisposed }?.dispose()
        bleToolManagerInstance.disconnect()
        bleToolManagerInstance.release()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // All five conditions are read up front; any one failing, for example power save mode
        // while signed in with Bluetooth on, stops the service.
        val locationPermissionGranted = hasBackgroundLocationPermission(this)
        val isBleEnabled = ConnectionStateFlowFactory(this).isEnabled()
        val isBackgroundRestricted = isBackgroundRestricted(this)
        val isPowerSaveMode2Activated = isPowerSaveMode(this)
        if (!accountManager.isLoggedIn
            || !locationPermissionGranted
            || !isBleEnabled
            || isBackgroundRestricted
            || isPowerSaveMode2Activated
        ) {
            // From API 24 STOP_FOREGROUND_REMOVE also removes the notification; older versions use
            // the deprecated boolean form.
            if (Build.VERSION.SDK_INT >= 24) {
                ForegroundCompat.stopForeground(this, Service.STOP_FOREGROUND_REMOVE)
            } else {
                @Suppress("DEPRECATION") stopForeground(true)
            }
            stopSelf()
        } else {
            logServiceState(
                if (currentActivity is ProductRegistrationDetailsActivity) "PDP" else "Background Lock Service",
                true
            )
            // A disposed observer counts as absent, so a scan that ended gets a new subscription.
            if (scanObserver == null || scanObserver?.isDisposed == true) {
                scanObserver =
                    bleToolManagerInstance.scanDevices(ScanMode.BACKGROUND)
                        .filter(ToolFilter.NON_EMPTY_LIST_CHECKER)
                        .map(ToolFilter.UNLOCKED_TOOL_FILTER)
                        .map(LockableToolsProcessor(this, 0))
                        .map(LockableToolsProcessor(this, 1))
                        .subscribeOn(Schedulers.io())
                        .observeOn(SchedulerProvider.mainThread())
                        .subscribeWith(ModeObserver(1))
            }
        }

        // START_STICKY asks the system to restart the service after it is killed; the restart may
        // deliver a null intent, and this method does not read the intent.
        return START_STICKY
    }
}
