/*
 * Dispatches many small callbacks through one class: the selector picks which branch of accept,
 * apply, d and execute runs, and each branch casts delegate to the type it needs. sendRequest
 * stands apart from the selector. It POSTs a gzip-compressed JSON body over HttpURLConnection and
 * turns the outcome into a result holding a status code, an optional redirect URL and a wait in
 * milliseconds. The branches cover BLE tool registration, event-code caching, firmware download,
 * trigger-log parsing, related-app lists, service-center requests and markers, retry back-off,
 * battery updates, dialog clicks, keyboard content and transport metric tasks. An instance holds
 * only its delegate and selector, so a delegate of the wrong type for the branch fails with
 * ClassCastException when the callback runs.
 */
package com.welsafen.softwaresolutions.link.managers

import android.content.ClipData
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Base64
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.firebase.encoders.EncodingException
import com.welsafen.softwaresolutions.link.model.BLEGenericTool
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog
import com.welsafen.softwaresolutions.link.model.BLESeeScanTool
import com.welsafen.softwaresolutions.link.model.BLETool
import com.welsafen.softwaresolutions.link.model.EventCode
import com.welsafen.softwaresolutions.link.model.FirmwareImage
import com.welsafen.softwaresolutions.link.model.FirmwareUpdate
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLESeeScanTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool
import com.welsafen.softwaresolutions.link.model.ServiceCenter
import com.welsafen.softwaresolutions.link.model.ToolData
import com.welsafen.softwaresolutions.link.model.dto.GenericToolLastSeenDto
import com.welsafen.softwaresolutions.link.services.ScanNearbyDeviceInBackgroundServicePostLollipop
import com.welsafen.softwaresolutions.link.webservices.DownloadFirmwareImageService
import com.welsafen.softwaresolutions.link.webservices.dto.RelatedAppsListDTO
import com.welsafen.softwaresolutions.link.viewmodels.ToolInfoStrings
import com.welsafen.softwaresolutions.link.viewmodels.ToolConnectionViewModel
import com.welsafen.softwaresolutions.link.viewmodels.GenericToolEditViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ServiceCenterMapViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ControlModeViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ControlModeChangeObserver
import com.welsafen.softwaresolutions.link.viewmodels.ToolDetailViewModel
import com.welsafen.softwaresolutions.link.viewmodels.SupportDocumentsViewModel
import com.welsafen.softwaresolutions.link.fragments.AppSettingsAction
import com.welsafen.softwaresolutions.link.fragments.LoadingStateHandler
import com.welsafen.softwaresolutions.link.fragments.ToolDetailsFragment
import com.welsafen.softwaresolutions.link.fragments.ViewUpdateRunnable
import com.welsafen.softwaresolutions.link.activities.DialogClickListener
import com.welsafen.softwaresolutions.link.dal.remote.RemoteResponseMapper
import com.welsafen.softwaresolutions.link.utils.FlowableMapper
import app.link.repository.ToolboxRepository as DatabaseContext
import network.RetrofitProvider
import helpers.GenericToolHelper
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.sql.SQLException
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import org.joda.time.DateTime
import org.json.JSONException
import org.json.JSONObject

/**
 * The selector matters only to the method actually called. A value that a method does not list
 * runs that method's else branch, so the same number can mean different things in accept, apply, d
 * and execute.
 */
class MultiCallback(
    @JvmField
    val delegate: Any?,
    val selector: Int
) :
    i6.o_2<Any?, Any>,
    i6.g<Any?>,
    com.afollestad.materialdialogs.j_2,
    i6.e_2,
    com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection<Any?>,
    androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener {

    /**
     * Only writing the body is guarded. Failures there become a result with no redirect URL and
     * zero wait. An IOException raised while reading the status or the response body is not caught
     * and reaches the caller.
     */
    @Throws(IOException::class)
    fun sendRequest(o: Any?): androidx.datastore.preferences.protobuf.d_2 {
        val request = o as f3.b_2
        val backend = delegate as f3.c_2
        val url = request.a
        if (Log.isLoggable(c.a_2.A("CctTransportBackend"), 4)) {
            String.format("Making request to: %s", url)
        }
        val connection = request.a.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30000 ms, while the read timeout comes from the backend
        // instance.
        connection.setConnectTimeout(30000)
        connection.setReadTimeout(backend.g)
        connection.setDoOutput(true)
        // Redirects are not followed automatically, so 301, 302 and 307 reach the check further
        // down, and the Location target is returned to the caller.
        connection.setInstanceFollowRedirects(false)
        connection.setRequestMethod("POST")
        connection.setRequestProperty("User-Agent", "datatransport/" + "3.3.0" + " " + "android/")
        // The gzip Content-Encoding matches the GZIPOutputStream wrapping below. Accept-Encoding
        // lets the server compress the reply, which is undone only when its Content-Encoding says
        // gzip.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.c
        // The API key header is added only when the request carries a key.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        // The nested use blocks close the gzip stream first, which finishes the compressed data,
        // and then the connection's output stream. ConnectException and UnknownHostException are
        // IOExceptions, so their catch clauses must stay ahead of the generic IOException clause.
        // Otherwise they would be reported as 400 instead of 500.
        try {
            connection.getOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    backend.a.encode(
                        request.b,
                        BufferedWriter(OutputStreamWriter(stream))
                    )
                }
            }
        } catch (e1: ConnectException) {
            Log.isLoggable(c.a_2.A("CctTransportBackend"), 6)
            return androidx.datastore.preferences.protobuf.d_2(500, null, 0)
        } catch (e1: UnknownHostException) {
            Log.isLoggable(c.a_2.A("CctTransportBackend"), 6)
            return androidx.datastore.preferences.protobuf.d_2(500, null, 0)
        } catch (e1: EncodingException) {
            Log.isLoggable(c.a_2.A("CctTransportBackend"), 6)
            return androidx.datastore.preferences.protobuf.d_2(400, null, 0)
        } catch (e1: IOException) {
            Log.isLoggable(c.a_2.A("CctTransportBackend"), 6)
            return androidx.datastore.preferences.protobuf.d_2(400, null, 0)
        }
        // Reading responseCode sends the request and blocks until the status line arrives.
        val responseCode = connection.responseCode
        if (Log.isLoggable(c.a_2.A("CctTransportBackend"), 4)) {
            String.format("Status Code: %d", responseCode)
        }
        c.a_2.v(
            connection.getHeaderField("Content-Type"),
            "CctTransportBackend",
            "Content-Type: %s"
        )
        c.a_2.v(
            connection.getHeaderField("Content-Encoding"),
            "CctTransportBackend",
            "Content-Encoding: %s"
        )
        // Any status other than 301, 302 and 307 ends here. Example: a 404 returns (404, null, 0)
        // without reading the body. Only a 200 has its body parsed. A 308 is treated as a plain
        // non-200 status, not as a redirect.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) return androidx.datastore.preferences.protobuf.d_2(
                responseCode,
                null,
                0
            )
            // The inner use closes the decompressing wrapper, and the outer use closes the raw
            // input stream.
            return connection.getInputStream().use { inputStream ->
                val stream: InputStream =
                    if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                        GZIPInputStream(inputStream)
                    } else {
                        inputStream
                    }
                stream.use {
                    // LogResponse.fromJson reads the JSON reply, and its nextRequestWaitMillis
                    // becomes the third value of the result.
                    val nextRequestMillis = com.google.android.datatransport.cct.internal.LogResponse.fromJson(
                        BufferedReader(InputStreamReader(it))
                    ).nextRequestWaitMillis
                    androidx.datastore.preferences.protobuf.d_2(
                        responseCode,
                        null,
                        nextRequestMillis
                    )
                }
            }
        }
        // Redirects carry the new target in the Location header
        val headerField = connection.getHeaderField("Location")
        // Example: a 307 whose Location names another URL returns (307, that URL, 0), so the
        // caller can resend the request there.
        return androidx.datastore.preferences.protobuf.d_2(responseCode, URL(headerField), 0)
    }

    override fun accept(o: Any?) {
        when (selector) {
            // For each scanned SeeScan tool whose advertised model id equals the CS6xVersa id,
            // looks up the scanner's active entry for that serial. Other tool types and other
            // models are skipped.
            3 -> {
                val list = o as List<BLETool>
                val registrar = delegate as BleScanSource
                for (bleTool in list) {
                    if (bleTool is BLESeeScanTool) {
                        if (bleTool.getAdvertisedBluetoothModelId().toString() == RegisteredBLESeeScanTool.SeeScanBLEModelToolIds.CS6xVersa.id) {
                            val str = bleTool.serialNumber
                            val findActiveBySerial = registrar.bleScanner.findActiveBySerial(
                                1500,
                                str
                            )
                            // The tool is saved only when an active entry exists and has no
                            // registration yet. An entry that already holds a registration is left
                            // alone, so a later pass does not save a second record for it.
                            if (findActiveBySerial != null && findActiveBySerial.getRegisteredBLETool() == null) {
                                val toolData = RegisteredBLESeeScanTool()
                                toolData.serialNumber = findActiveBySerial.getSerialNumber()
                                // The connected model is resolved from the active entry's product
                                // id through the scan filter.
                                toolData
                                    .connectedToolModel =
                                    registrar.scanFilter.findModelByProductId(findActiveBySerial.getProductId())
                                // The new record starts unsynchronized and active, stamped with
                                // the current device time, and then takes its remaining values
                                // from the scanned tool.
                                toolData.isSynchronized = false
                                toolData.isActive = true
                                toolData.clientTimestamp = DateTime.now()
                                toolData.updateToolboxItemValues(bleTool)
                                registrar.scheduler.saveTool(toolData)
                                // The saved record is attached to the active entry, and
                                // mergeRegistration hands the updated entry back to the scanner.
                                findActiveBySerial.setRegisteredBLETool(toolData)
                                registrar.bleScanner.mergeRegistration(findActiveBySerial)
                            }
                        }
                    }
                }
                return
            }

            // Selector 7 receives the value and does nothing with it.
            7 -> {
                return
            }

            // A null value fails the Boolean cast before trackControlMode is reached.
            12 -> {
                ControlModeViewModel.trackControlMode(
                    (delegate as ControlModeChangeObserver).viewModel,
                    o as Boolean
                )
                return
            }

            else -> {
                // The incoming value is not read here. With a status fragment present, this clears
                // the loading handler's tool, refreshes the tool status and broadcasts
                // DEVICE_OUT_OF_RANGE with the registered tool's MAC address. Each step is skipped
                // when the object it needs is null.
                val toolConnectionListener = (delegate as ToolDetailViewModel).statusFragment
                if (toolConnectionListener != null) {
                    val fragment = toolConnectionListener.host
                    val loadingStateHandler = fragment.viewModel.toolState
                    if (loadingStateHandler != null) {
                        loadingStateHandler.updateTool(null, false)
                    }
                    fragment.updateToolStatus()
                    val registeredTool: RegisteredBLETool? = fragment.viewModel.registeredTool
                    if (registeredTool != null) {
                        val macAddress = registeredTool.macAddress
                        if (macAddress != null) {
                            fragment.sendBroadcast(
                                "DEVICE_OUT_OF_RANGE",
                                macAddress
                            )
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * The return type differs by branch: some branches hand back the input or a built list, others
     * a reactive source built from it.
     */
    override fun apply(o: Any?): Any {
        when (selector) {
            // Each event code is written with createOrUpdate, so a code already stored is updated
            // rather than duplicated. An SQLException for one code is printed and the loop goes
            // on. The whole input list is returned, including codes that failed to save.
            0 -> {
                val list = o as List<EventCode>
                val repository = delegate as androidx.compose.material3.l_2
                for (eventCode in list) {
                    val databaseContext = repository.a as DatabaseContext
                    try {
                        databaseContext.database.getDao(EventCode::class.java)
                            .createOrUpdate(eventCode)
                    } catch (e2: SQLException) {
                        e2.printStackTrace()
                    }
                }
                return list
            }

            // Builds the download service from the OAuth client's Retrofit instance and downloads
            // the image's file URL. The reply is passed to DialogClickListener with selector 22,
            // together with the manager and the image. A null download URL throws at the !! before
            // any request is made.
            1 -> {
                val firmwareImage = o as FirmwareImage
                val firmwareManager = delegate as FirmwareUpdateManager
                val service = (firmwareManager.dependencies.e as api.LinkServicesOAuthClient).provider
                    .retrofit
                    .create(DownloadFirmwareImageService::class.java) as DownloadFirmwareImageService
                val downloadFileUrl = firmwareImage.getDownloadFileUrl()
                return service
                    .downloadFirmwareImage(downloadFileUrl!!)
                    .flatMap(DialogClickListener(firmwareManager, firmwareImage, 22) as io.reactivex.rxjava3.functions.Function<Any, io.reactivex.rxjava3.core.ObservableSource<Any>>)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.a)
            }

            2 -> {
                // The incoming value is ignored, and the delegate list is wrapped with just.
                return h6.n_2.just(delegate as ArrayList<*>)
            }

            4 -> {
                // Rebuilds each ToolData JSON document as a BLEPressToolTriggerLog. Example:
                // {"start_date":S,"end_date":E,"logger_entry_id":7,"total_cycle_count":120,"x":1}
                // gives entry 7 with 120 cycles between S and E, and the document becomes {"x":1}.
                val triggerLogs = ArrayList<BLEPressToolTriggerLog?>()
                try {
                    for (toolData in delegate as List<ToolData>) {
                        val json = JSONObject(toolData.document)
                        val startDate = json.getString("start_date")
                        val endDate = json.getString("end_date")
                        val loggerEntryId = json.getInt("logger_entry_id")
                        val totalCycleCount = json.getInt("total_cycle_count")
                        val triggerLog = BLEPressToolTriggerLog(
                            loggerEntryId,
                            DateTime(startDate),
                            DateTime(endDate),
                            totalCycleCount,
                            0,
                            1
                        )
                        triggerLog.clientTimestamp = toolData.clientTimestamp
                        // The four fields now held by the log are removed, so the stored document
                        // keeps only the other keys.
                        json.remove("start_date")
                        json.remove("end_date")
                        json.remove("total_cycle_count")
                        json.remove("logger_entry_id")
                        triggerLog.document = json.toString()
                        triggerLogs.add(triggerLog)
                    }
                    return triggerLogs
                } catch (e: JSONException) {
                    throw RuntimeException(e)
                }
            }

            // Converts related apps into ToolInfoStrings items, skipping null entries and the app
            // with id 9. A null DTO gives an empty list. The translated description is used when
            // present, otherwise the English one.
            5 -> {
                val relatedAppsList: RelatedAppsListDTO? = o as RelatedAppsListDTO?
                val items = ArrayList<ToolInfoStrings?>()
                if (relatedAppsList != null) {
                    for (relatedApp in relatedAppsList.relatedApps) {
                        if (relatedApp == null || relatedApp.id == 9) continue
                        relatedApp.id
                        val name = relatedApp.name
                        var description = relatedApp.translatedDescription
                        if (description == null) description = relatedApp.englishDescription
                        val packageName = relatedApp.androidPackageName
                        val iconUrl = relatedApp.androidIconUrl
                        val playStoreUrl = relatedApp.googlePlayUrl
                        // The fields are filled as they stand: name goes to title, description to
                        // photoPath, package name to thumbnailImperial, icon URL to
                        // thumbnailMetric and Play URL to thumbnailInches. Code that reads these
                        // items must use the same mapping.
                        val item = ToolInfoStrings()
                        item.title = name
                        item.photoPath = description
                        item.thumbnailImperial = packageName
                        item.thumbnailMetric = iconUrl
                        item.thumbnailInches = playStoreUrl
                        items.add(item)
                    }
                }
                return items
            }

            // Requests the service-center categories in the locally stored language. Retries are
            // driven by the remote manager's retry handler, and the reply is mapped by
            // RemoteResponseMapper. Errors are passed to a callback built from the remote source
            // before they reach the subscriber.
            6 -> {
                val repository = delegate as ProductContext
                val languageCode = repository.localStore.getLanguageCode()
                val remote = repository.remoteSource
                return remote.apiService.getApi().getServiceCenterCategories(
                    languageCode
                )
                    .retryWhen(remote.manager.retryHandler)
                    .map(RemoteResponseMapper(13))
                    .doOnError(androidx.activity.compose.b_2(
                        remote,
                        24
                    ))
                    .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
            }

            10 -> {
                // Retries after a delay until the attempt limit is reached, then fails with the error
                val throwable = o as Throwable?
                val retryHandler = delegate as FlowableMapper<*, *>
                // The attempt count lives on the shared FlowableMapper, so every error advances it
                // and nothing here resets it. Example: with maxConcurrency 3 and bufferSize 500,
                // the first and second errors each wait 500 ms, and the third ends in an error.
                // That allows at most maxConcurrency minus one retries.
                val attempt = retryHandler.index + 1
                retryHandler.index = attempt
                return if (attempt < retryHandler.maxConcurrency) {
                    // bufferSize serves as the delay in milliseconds. Math.max below turns a
                    // negative value into zero.
                    val delay = retryHandler.bufferSize.toLong()
                    val unit: TimeUnit = TimeUnit.MILLISECONDS
                    h6.f_2.c
                    val scheduler = io.reactivex.rxjava3.schedulers.e_2.a
                    Objects.requireNonNull(unit, "unit is null")
                    Objects.requireNonNull(scheduler, "scheduler is null")
                    io.reactivex.rxjava3.internal.operators.flowable.FlowableTimer(
                        Math.max(0L, delay),
                        unit,
                        scheduler
                    )
                } else {
                    h6.f_2.c
                    Objects.requireNonNull(throwable, "throwable is null")
                    io.reactivex.rxjava3.internal.operators.flowable.FlowableError<Any>(
                        io.reactivex.rxjava3.internal.functions.Functions.justSupplier(
                            throwable!!
                        )
                    )
                }
            }

            // Counts attempts the same way as selector 10 but builds the delay and the error
            // through h6.n_2's timer and error. This delay is not clamped, and a null throwable at
            // the limit throws at the !!.
            11 -> {
                val throwable = o as Throwable?
                val retryHandler = delegate as FlowableMapper<*, *>
                val attempt = retryHandler.index + 1
                retryHandler.index = attempt
                return if (attempt < retryHandler.maxConcurrency) {
                    h6.n_2.timer(
                        retryHandler.bufferSize.toLong(),
                        TimeUnit.MILLISECONDS
                    )
                } else {
                    h6.n_2.error(throwable!!)
                }
            }

            // The update is stored on the tool only when updates are available. It is returned
            // either way, so the next stage always receives it.
            15 -> {
                val update = o as FirmwareUpdate
                if (update.getUpdatesAvailable()) {
                    (delegate as BLEGenericTool)
                        .setFirmwareUpdate(update)
                }
                return update
            }

            // A null reading, -1 or 255 is treated as no battery, and the Throwable saying so is
            // handed to completable.c_2 instead of identifying the tool.
            17 -> {
                val batteryLevel = o as Int?
                val viewModel = delegate as GenericToolEditViewModel
                if (batteryLevel != null && batteryLevel != -1 && batteryLevel != 255) {
                    // Order: last-seen data is written, the tool is saved, the
                    // BATTERY_LEVEL_CHANGED intent is passed on, and the tool identifies itself
                    // last (the tool's operations: for the RP251 the V4 identify write).
                    val lastSeen: GenericToolLastSeenDto = GenericToolHelper.getLastSeenDto(viewModel.genericTool)
                    // The saving, broadcasting and identifyTool call run when apply is called, not
                    // when the returned value is subscribed to.
                    lastSeen.batteryLevel = batteryLevel
                    GenericToolHelper.saveLastSeenDto(lastSeen, viewModel.genericTool)
                    val genericTool: RegisteredBLEGenericTool = viewModel.genericTool
                    viewModel.genericToolManager.updateLocalTool(genericTool, true)
                    val navigator = viewModel.activityNavigator
                    val intent = Intent("BATTERY_LEVEL_CHANGED")
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(navigator.activity).sendBroadcast(intent)
                    return viewModel.toolboxManager.identifyTool()
                } else {
                    return io.reactivex.rxjava3.internal.operators.completable.c_2(
                        Throwable("Battery is absent!"),
                        2
                    )
                }
            }

            else -> {
                // Clearing the markers first means the map shows only the centers in the latest
                // list. Each center is added with false.
                val list = o as List<ServiceCenter>
                val mapViewModel = (delegate as androidx.compose.foundation.lazy.layout.q0_2).g as ServiceCenterMapViewModel
                mapViewModel.markers.clear()
                for (center in list) {
                    mapViewModel.addMarker(center, false)
                }
                return list
            }
        }
    }


    /**
     * The view argument is not used. A null delegate throws at the !! inside clickDragHandle.
     */
    fun b(view: View?): Boolean {
        return clickDragHandle(
            delegate as BottomSheetDragHandleView?,
            view
        )
    }

    /**
     * Nothing happens when the view model has no view. When the fragment has no activity, the
     * runnable is not posted either. Otherwise the update with i and 3 runs on the UI thread.
     */
    fun postOnMainThread(i: Int) {
        val videoPlayerView: LoadingStateHandler =
            (delegate as SupportDocumentsViewModel).view
                ?: return
        videoPlayerView.fragment
            .activity
            ?.runOnUiThread(
                ViewUpdateRunnable(
                    i,
                    3,
                    videoPlayerView
                )
            )
    }

    /**
     * Selector 8 runs the delegate's execute. Any other selector runs the settings action when
     * there is one, and otherwise dismisses the dialog, which must then be non-null.
     */
    override fun d(dialog: com.afollestad.materialdialogs.k_2?) {
        when (selector) {
            8 -> {
                (delegate as com.google.common.reflect.g).execute()
                return
            }

            else -> {
                val action = delegate as AppSettingsAction?
                if (action != null) {
                    action.execute()
                } else {
                    dialog!!.dismiss()
                }
                return
            }
        }
    }

    /**
     * Returns true only when the edit text takes all of the committed content.
     * performReceiveContent returns null in that case and the leftover content otherwise.
     */
    override fun onCommitContent(
        inputContentInfo: androidx.core.view.inputmethod.InputContentInfoCompat,
        flags: Int,
        bundle: Bundle?
    ): Boolean {
        var extras = bundle
        val sdkInt = Build.VERSION.SDK_INT
        var handled = false
        // On API 25 and later, flag bit 1 (INPUT_CONTENT_GRANT_READ_URI_PERMISSION) asks for read
        // access first. If requestPermission throws, false is returned and nothing is delivered.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                inputContentInfo!!.requestPermission()
            } catch (e2: Exception) {
                return handled
            }
            val parcelable = inputContentInfo.unwrap() as Parcelable
            // The extras are copied so that the caller's bundle is not modified when the unwrapped
            // InputContentInfo is added under the androidx key.
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val description = inputContentInfo!!.description
        val contentInfo = inputContentInfo
        // The clip carries the content's description and URI. The receiver reads the content
        // through this URI.
        val clipData = ClipData(
            description,
            ClipData.Item(contentInfo.contentUri)
        )
        // The builder picks its API 31 or earlier form itself. It receives the clip, source 2
        // (input method), extras and the link URI.
        val builder = androidx.core.view.ContentInfoCompat.Builder(clipData, 2)
        builder.setLinkUri(contentInfo.linkUri)
        builder.setExtras(extras)
        val payload = builder.build()
        if (androidx.core.view.ViewCompat.performReceiveContent(
                delegate as AppCompatEditText,
                payload
            ) == null
        ) {
            handled = true
        }
        return handled
    }

    /**
     * Each selector calls one task on the transport store or initializer.
     */
    override fun execute(): Any? {
        when (selector) {
            // Resets the stored client metrics and returns nothing.
            21 -> {
                (delegate as com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore).resetClientMetrics()
                return null
            }

            // Returns the client metrics as they are loaded from the store.
            22 -> {
                return (delegate as com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore).loadClientMetrics()
            }

            23 -> {
                // Deletes the events older than the store's clean-up age and returns how many went.
                return (delegate as com.google.android.datatransport.runtime.scheduling.persistence.EventStore).cleanUp()
            }

            else -> {
                // Schedules an upload for every transport context that has events.
                (delegate as com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer).ensureContextsScheduled()
                return null
            }
        }
    }

    /**
     * Returns true exactly while the tool is not connected.
     */
    override fun getAsBoolean(): Boolean {
        return !(delegate as ToolConnectionViewModel).isToolConnected
    }
}

/** Expands or collapses the drag handle's bottom sheet through the click action the handle offers. */
private fun clickDragHandle(handle: BottomSheetDragHandleView?, view: View?): Boolean =
    handle!!.performAccessibilityAction(android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK, null)
