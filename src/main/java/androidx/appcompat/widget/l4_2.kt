package androidx.appcompat.widget

import analytics.AnalyticsTracker
import app.emoji.KindedFactory
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import tracking.ToolSighting

/**
 * What the nearby-tools scan works with: the Bluetooth connection (d), the application (e), the
 * connected tool models' source (f) and the models read from it (g), the products read (o), the
 * analytics tracker (p) and the product source (q).
 */
class l4_2 {
    @JvmField
    var d: Any? = null
    @JvmField
    var e: Any? = null
    @JvmField
    var f: Any? = null
    @JvmField
    var g: Any? = null
    @JvmField
    var o: Any? = null
    @JvmField
    var p: Any? = null
    @JvmField
    var q: Any? = null

    /** Reports a registered tool seen nearby, with its product when it is known. */
    fun b(sighting: ToolSighting) {
        val tracker = p as AnalyticsTracker? ?: return
        val product = sighting.product
        val properties = LinkedHashMap<String, String?>()
        properties["SerialNumber"] = sighting.serialNumber
        tracker.logEvent(
            DispatchingHandler(AnalyticsCategoryType.CONNECTED_TOOL, "Connected Tool", 14),
            KindedFactory("Nearby Tools", 0, product?.productColor, "Tool-Seen"),
            q2_2(product?.serverId?.toString(), product?.productName, null, properties),
            false
        )
    }
}
