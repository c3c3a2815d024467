/*
 * Records an analytics event when a push notification is cleared. Each call pulls its
 * collaborators from the application component into the lateinit fields and reads the
 * LinkNotification from the intent. It then looks up the matching registration, product and BLE
 * tool, each lookup on its own, so a failing lookup leaves only that value null. The values found
 * fill the properties and product fields of a single tracked "Clear Push Notification" event.
 */
package com.welsafen.softwaresolutions.link.broadcastReceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.q2_2
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager
import com.welsafen.softwaresolutions.link.managers.ProductRepository
import com.welsafen.softwaresolutions.link.managers.RegisteredToolSyncManager
import com.welsafen.softwaresolutions.link.model.LinkNotification
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.ProductRegistration
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool
import app.emoji.KindedFactory
import analytics.AnalyticsTracker
import java.util.LinkedHashMap

class NotificationDismissReceiver : BroadcastReceiver() {
    /**
     * Set at the start of every onReceive; reading any of these fields before the first call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var analyticsLogger: AnalyticsTracker

    lateinit var productRegistrationManager: ProductRegistrationManager

    lateinit var productManager: ProductRepository

    lateinit var registeredBLEToolManager: RegisteredToolSyncManager

    override fun onReceive(context: Context, intent: Intent) {
        val component = ToolboxApplication.component
        analyticsLogger = component.analyticsTrackerProvider.get() as AnalyticsTracker
        productRegistrationManager = component.createCalibrationStore()
        productManager = component.productManager()
        registeredBLEToolManager = component.registeredBLEToolManager()
        // The extra must hold a LinkNotification; if it is missing or of another type, the cast
        // throws and nothing is tracked.
        val notification =
            intent.getSerializableExtra("EXTRA_NOTIFICATION") as LinkNotification
        var productRegistration: ProductRegistration?
        try {
            productRegistration =
                productRegistrationManager.findByServerId(notification.productRegistrationId)
        } catch (e: Throwable) {
            e.printStackTrace()
            productRegistration = null
        }
        var product: Product?
        try {
            product = productManager.findProductByServerId(notification.productId)
        } catch (e: Throwable) {
            e.printStackTrace()
            product = null
        }
        var registeredBLETool: RegisteredBLETool?
        try {
            registeredBLETool =
                registeredBLEToolManager.findToolByConnectedId(notification.connectedToolId)
        } catch (e: Throwable) {
            e.printStackTrace()
            registeredBLETool = null
        }
        // LinkedHashMap keeps insertion order, so SerialNumber comes before Action.
        val customProperties: MutableMap<String, String?> =
            LinkedHashMap()
        // The serial number comes from the registration when it has one, else from the BLE tool,
        // else null; with a registration serial of null and a tool serial of S, the value is S.
        customProperties.put(
            "SerialNumber",
            if (productRegistration?.serialNumber != null) productRegistration.serialNumber else if (registeredBLETool?.serialNumber != null) registeredBLETool.serialNumber else null
        )
        customProperties.put("Action", notification.action.toString())
        // Without a product, the id argument is the text "null", since toString on a null value
        // yields that, and the product name and color are null.
        analyticsLogger.track(
            DispatchingHandler(
                AnalyticsCategoryType.SYSTEM_NOTIFICATIONS,
                "Clear Push Notification",
                14
            ),
            KindedFactory("System Notifications", 0, product?.productColor, "Clear-Click"),
            q2_2(
                (if (product != null) product!!.serverId else null).toString(),
                if (product != null) product!!.productName else null,
                null,
                customProperties,
                16
            ),
            true
        )
    }
}
