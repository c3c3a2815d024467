/*
 * RxJava Action that finishes a generic tool's data download. It reloads the stored tool and fills
 * its RP251 last-seen DTO from the newest ToolData document. It stamps the location when one is
 * known, along with timestamps, and saves both tool instances. It then tracks an analytics event
 * with the record count and elapsed seconds. Everything it needs comes from the presenter's
 * fields, each cast to the manager type the step uses.
 */
package com.welsafen.softwaresolutions.link.managers

import androidx.appcompat.widget.q2_2
import com.google.android.gms.maps.model.LatLng
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.ToolData
import com.welsafen.softwaresolutions.link.model.dto.LastSeenRP251ToolDto
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationPresenter
import app.emoji.KindedFactory
import io.reactivex.rxjava3.functions.Action
import java.sql.SQLException
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import helpers.GenericToolHelper
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.json.JSONException
import org.json.JSONObject
import analytics.AnalyticsTracker

class ToolDownloadEndTask(val viewModel: ToolRegistrationPresenter,
                          val registeredTool: RegisteredBLEGenericTool,
                          val startTimeMillis: Long,
                          val recordCounter: Ref.IntRef) : Action {
    override fun run() {
        val serialNumber = registeredTool.serialNumber
        val connectedToolModel = registeredTool.connectedToolModel
        val active = registeredTool.isActive

        // The !! throws when no stored tool matches serial number, model and active flag, so
        // nothing below runs.
        val tool = (viewModel.registration as RegisteredToolManager).findTool(serialNumber, connectedToolModel, active)!!
        (viewModel.gpsManager as ToolDataManager).markValidated(tool)
        // The cast requires the tool's last-seen DTO to be a LastSeenRP251ToolDto.
        val toolDto = GenericToolHelper.getLastSeenDto(tool) as LastSeenRP251ToolDto
        toolDto.lastBleSyncDate = DateTime.now(DateTimeZone.UTC).toString()
        val toolData: ToolData? = (viewModel.gpsManager as ToolDataManager).findLatestByTool(tool)

        if (toolData != null) {
            val json = toolData.document
            if (json != null) {
                // getString and getInt throw JSONException for a missing or unconvertible key. All
                // four reads come before any assignment, so a bad document leaves every cycle
                // field of the DTO unchanged.
                try {
                    val obj = JSONObject(json)
                    val cycleStartDate: String = obj.getString("start_date")
                    val cycleEndDate: String = obj.getString("end_date")
                    val entryId: Int = obj.getInt("logger_entry_id")
                    val totalCycleCount: Int = obj.getInt("total_cycle_count")
                    toolDto.latestCycleBleEntryId = entryId
                    toolDto.latestCycleCounter = totalCycleCount
                    toolDto.latestCycleStartedDate = cycleStartDate
                    toolDto.latestCycleEndedDate = cycleEndDate
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        val location: LatLng? = (viewModel.pages as LocationTracker).latLng
        // Coordinates, accuracy and location timestamp are written only when the tracker has a
        // position; otherwise the previous values stay.
        location?.let {
            tool.lastSeenLocationLat = location.latitude
            tool.lastSeenLocationLon = location.longitude
            tool.lastSeenLocationAccuracy = (viewModel.pages as LocationTracker).accuracy
            tool.lastSeenLocationClientTimestamp = DateTime.now(DateTimeZone.UTC)
        }
        tool.lastSeenClientTimestamp = DateTime.now(DateTimeZone.UTC)
        tool.isLastSeenSynced = false
        GenericToolHelper.saveLastSeenDto(toolDto, tool)
        // The DTO is saved onto both the reloaded tool and the instance passed in, so the caller's
        // object carries the same values.
        GenericToolHelper.saveLastSeenDto(toolDto, registeredTool)
        (viewModel.registration as RegisteredToolManager).updateLocalTool(tool, true)

        val millis = System.currentTimeMillis()
        // abs makes the result independent of which time is larger; with Locale.US, 2500 ms
        // formats as "2.50" with a dot on any device.
        val diff = abs(startTimeMillis - millis)
        // The count is read when run() executes, so it includes records added to the shared IntRef
        // up to then.
        val count = recordCounter.element
        val analyticsParams: MutableMap<String, String> = LinkedHashMap()
        var product: Product?

        analyticsParams["RecordsDownloaded"] = count.toString()
        analyticsParams["TotalTimeInSeconds"] = String.format(Locale.US, "%.2f", diff.toFloat() / 1000)

        try {
            product = (viewModel.tool as ProductRepository).findProductByServerId(tool.connectedToolModel.productId)
        } catch (e: SQLException) {
            // A failed product lookup is printed and treated as no product, so the analytics event
            // is skipped.
            product = null
            e.printStackTrace()
        }
        if (product != null) {
            (viewModel.context as AnalyticsTracker).track(
                    DispatchingHandler(AnalyticsCategoryType.S, "Connected Tool", 14),
                    KindedFactory("PDP", 0, product.productColor, "ToolData-DownloadEnd"),
                    q2_2(product.serverId.toString(), product.productName, null, analyticsParams, 16),
                    false)
        }
    }
}
