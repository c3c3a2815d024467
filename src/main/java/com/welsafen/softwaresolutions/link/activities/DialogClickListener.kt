/*
 * Bundles many unrelated callbacks into one class: each interface method switches on kind and
 * casts owner and argument to whatever that case needs, so a wrong pairing fails with a
 * ClassCastException. accept stores a login result in shared preferences. apply builds or
 * transforms RxJava streams for web requests, press-tool BLE reads and writes, asset unzipping and
 * last-seen uploads. subscribe resolves registrations, starts BLE scans and queues BLE operations.
 * execute runs user actions that log analytics and open links or screens, get answers Commons IO
 * file-filter questions, onMenuItemClick shares a video, and test matches descriptor-read results.
 * The only state is the three constructor values, so every call depends only on them and its own
 * input.
 */
package com.welsafen.softwaresolutions.link.activities

import Pt10PbMessage.Pt10PbMsg.AuthenticationEntry
import Pt10PbMessage.Pt10PbMsg.MemoryCommand
import adapters.VideoAdapter
import app.emoji.KindedFactory
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.o2
import androidx.appcompat.widget.q2_2
import androidx.lifecycle.f1_2
import app.ble.uuid.VendorUuidsA
import com.google.protobuf.ByteString
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.dal.remote.RemoteDependencies
import com.welsafen.softwaresolutions.link.dal.remote.EmptyResponseBody
import com.welsafen.softwaresolutions.link.dal.remote.HttpErrorConsumer
import com.welsafen.softwaresolutions.link.dal.remote.ProductCategoriesDeps
import com.welsafen.softwaresolutions.link.dal.remote.RemoteErrorConsumer
import com.welsafen.softwaresolutions.link.dal.remote.ResponseMapper as RemoteMappers
import com.welsafen.softwaresolutions.link.dal.remote.RemoteResponseMapper as ResponseMapper
import com.welsafen.softwaresolutions.link.fragments.PressToolLogFunction
import com.welsafen.softwaresolutions.link.fragments.ProductBrowseFragment
import com.welsafen.softwaresolutions.link.fragments.ProductsListFragment
import com.welsafen.softwaresolutions.link.interfaces.`BLEPressToolCommunicationManagerInterface$LoggerEntryType` as LoggerEntryType
import com.welsafen.softwaresolutions.link.interfaces.`BLEScanner$ScanMode` as ScanMode
import com.welsafen.softwaresolutions.link.managers.AccountManager
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.managers.BleConnection
import com.welsafen.softwaresolutions.link.managers.BleOperationManager
import com.welsafen.softwaresolutions.link.managers.PredicateFactory
import com.welsafen.softwaresolutions.link.managers.HttpResult
import com.welsafen.softwaresolutions.link.managers.AesEncryptor
import com.welsafen.softwaresolutions.link.managers.FirmwareUpdateManager
import com.welsafen.softwaresolutions.link.managers.ToolListManager as GenericToolManager
import com.welsafen.softwaresolutions.link.managers.ToolListSyncManager as GenericToolSyncManager
import com.welsafen.softwaresolutions.link.managers.ListMapper
import com.welsafen.softwaresolutions.link.managers.ToolEventEmitter as LoggerEntryReader
import com.welsafen.softwaresolutions.link.managers.ParameterReadOperation
import com.welsafen.softwaresolutions.link.managers.ToolSyncResponseHandler as PressCrimpsSaver
import com.welsafen.softwaresolutions.link.managers.PressToolCommunicationManager
import com.welsafen.softwaresolutions.link.managers.PressToolCommunicationManager2
import com.welsafen.softwaresolutions.link.managers.PressToolCommunicationManager as PressToolLogManager
import com.welsafen.softwaresolutions.link.managers.PressToolFunctionAdapter as PressToolOperators
import com.welsafen.softwaresolutions.link.managers.PressToolSyncManager as PressToolParameterManager
import com.welsafen.softwaresolutions.link.managers.GattConnectionErrorEmitter as ScanEmitterCallback
import com.welsafen.softwaresolutions.link.managers.ScanStopAction
import com.welsafen.softwaresolutions.link.managers.SeeScanToolRepository
import com.welsafen.softwaresolutions.link.managers.StatusUpdateResult
import com.welsafen.softwaresolutions.link.managers.ToolLastSeenManager
import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog
import com.welsafen.softwaresolutions.link.model.FirmwareImage
import com.welsafen.softwaresolutions.link.model.LinkNotification
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.ProductRegistration
import com.welsafen.softwaresolutions.link.model.PublicKey
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLESeeScanTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool
import com.welsafen.softwaresolutions.link.model.ScanResponseToolFlags
import com.welsafen.softwaresolutions.link.model.StatusUpdate
import com.welsafen.softwaresolutions.link.model.ToolLastSeenStatus
import com.welsafen.softwaresolutions.link.model.Video
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority
import com.welsafen.softwaresolutions.link.utils.ActionCallback
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.BaseToolViewModel as ConnectedApplicationData
import com.welsafen.softwaresolutions.link.webservices.LinkServicesOAuth
import com.welsafen.softwaresolutions.link.webservices.dto.AuthenticateResponseDTO
import com.welsafen.softwaresolutions.link.webservices.dto.RegisteredBLEToolLastSeenDataResponseDTO
import com.welsafen.softwaresolutions.link.webservices.dto.UploadRegisteredBLEToolLastSeenStatusRequestDTO
import com.welsafen.softwaresolutions.link.webservices.dto.UploadToolLastSeenStatusDTO
import converters.Converters
import com.google.gson.JsonParser
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import okhttp3.ResponseBody
import org.apache.commons.io.filefilter.AbstractFileFilter
import org.apache.commons.io.filefilter.AgeFileFilter
import org.apache.commons.io.filefilter.EmptyFileFilter
import org.apache.commons.io.filefilter.HiddenFileFilter
import org.apache.commons.io.function.IOSupplier
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.base.AbstractInstant
import org.json.JSONException
import pressdata.PressCommands
import pressdata.TriggerLogRecord
import app.device.proto.DataMessage as AuthenticationKey
import app.device.proto.MemoryValue as MemoryPayload
import app.device.proto.MemoryRequest
import app.device.proto.DataAccess as ToolMessage
import app.device.proto.ToolData2 as ToolResponse
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.Path
import java.sql.SQLException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * Callback shared by several screens and managers; [kind] selects what each interface method does
 * with [owner] and [argument].
 */
class DialogClickListener(val owner: Any?, val argument: Any?, val kind: Int) :
    ObservableOnSubscribe<Any>, ActionCallback, Function<Any, Any>, Consumer<Any>, Predicate<Any>, o2,
    IOSupplier<Any?>
{
    /**
     * Account variant used for login. It always sets kind to 9 and ignores extra; accept does not
     * look at kind, so only owner and argument matter for it.
     */
    constructor(owner: AccountManager, argument: String?, extra: String?) : this(owner, argument, 9)

    /**
     * Saves an authentication result for the AccountManager in owner; argument is the user name
     * stored under "loggedinuser". Each edit is committed on its own, so the values are written
     * one at a time and not as a single transaction.
     */
    override fun accept(value: Any)
    {
        val dto = value as AuthenticateResponseDTO?
        val accountManager = owner as AccountManager
        // A null response writes nothing, so any earlier login values in the preferences stay as
        // they were.
        if (dto != null)
        {
            val accessToken = dto.accessToken
            val expiresIn = dto.expiresIn
            // The stored "expires_in" is an absolute time, not a duration: with the clock at T
            // milliseconds and expiresIn 3600000, the stored value is T + 3600000.
            val expiresAt = System.currentTimeMillis() + expiresIn
            val refreshToken = dto.refreshToken
            val tokenType = dto.tokenType
            val store = accountManager.appPreferences
            // commit() writes synchronously, so the user name is on disk before the token values
            // that follow it.
            store.preferences.edit().putString("loggedinuser", argument as String?).commit()
            f1_2.C(store.preferences, "access_token", accessToken)
            store.preferences.edit().putLong("expires_in", expiresAt).commit()
            f1_2.C(store.preferences, "refresh_token", refreshToken)
            f1_2.C(store.preferences, "token_type", tokenType)
        }
    }

    /**
     * Maps one stream item to a result chosen by kind. Most branches return a new Observable for
     * flatMap or concatMap; kinds 14, 16 and 17 return plain objects and kind 21 returns a
     * Boolean. The else branch covers every kind not listed, including 9.
     */
    override fun apply(value: Any): Any
    {
        when (kind)
        {
            // Downloads the connected-tool model assets for the device locale, using argument as
            // the request value. execute() runs the call synchronously, so this must run off the
            // main thread.
            4 ->
            {
                val remote = owner as RemoteDependencies
                val culture = remote.manager.localeCode
                var response: Response<ResponseBody> =
                    remote.apiService.api.getConnectedToolModelAssets(culture, argument as String?).execute()
                // Any status other than 200, including other 2xx codes, becomes an error Response
                // with the same raw response. An EmptyResponseBody is used when there is no body,
                // so callers can test isSuccessful and never see a success with a missing body.
                if (response.code() != 200)
                {
                    if (response.body() == null)
                    {
                        response = Response.error(EmptyResponseBody(), response.raw())
                    }
                    else
                    {
                        response = Response.error(response.body()!!, response.raw())
                    }
                }
                return response
            }
            // Loads one page of product categories: value is the page number and argument the
            // DateTime to start from. For value 2 the query holds page=2, page_size=100,
            // active_only=false and the locale culture.
            5 ->
            {
                val page = value as Int
                val remote = owner as ProductCategoriesDeps
                val culture = remote.manager.localeCode
                val parameters: MutableMap<String, String?> = LinkedHashMap()
                parameters["page"] = page.toString()
                parameters["page_size"] = 100.toString()
                val time = DateTime(0L)
                val startDate: AbstractInstant = argument as DateTime
                // isEqual compares instants, so any DateTime at epoch millisecond 0, in any zone,
                // means "no start date" and the start_date parameter is left out, which asks for
                // every category.
                if (!startDate.isEqual(time))
                {
                    parameters["start_date"] = startDate.toString()
                }
                parameters["active_only"] = false.toString()
                parameters["culture"] = culture
                // HTTP failures are logged through the error handler, but doOnError does not
                // handle them, so the error still reaches the subscriber.
                return remote.apiService.api.getProductCategories(parameters)
                    .map(ResponseMapper(3))
                    .doOnError { error -> if (error is retrofit2.HttpException) remote.errorHandler.logHttpError(error) }
            }
            // Turns a trigger-log record read from the press tool into a BLEPressToolTriggerLog.
            // argument is the tool used for the conversion and may be null.
            12 ->
            {
                val record = value as TriggerLogRecord
                val logManager = owner as PressToolLogManager
                val data = record.data
                // Only a full record with at least one byte other than 0xFF holds a stored log
                var hasData = false
                if (data != null && data.size == 40)
                {
                    for (byte in data)
                    {
                        // A byte is signed in Kotlin, so 0xFF reads as -1. The loop checks every
                        // byte and does not stop at the first match.
                        if (byte.toInt() != -1)
                        {
                            hasData = true
                        }
                    }
                }
                val index = record.positionIndex
                val tool = argument as RegisteredBLEPressTool?
                val result: Observable<*>
                if (hasData)
                {
                    // Records that already hold data are converted locally and tagged with their
                    // slot, with no further BLE traffic.
                    val log = Converters.triggerLogFromBytes(record.data, tool)
                    log.setPositionIndexOnPressTool(index)
                    result = Observable.just(log)
                }
                else
                {
                    // Empty or short records are read again from the tool. The command takes index
                    // + 1, so positionIndex 5 requests log 6. retry(3) resubscribes up to three
                    // times after an error, which gives four attempts in all before the error
                    // passes on.
                    result = logManager.readLogEntry(PressCommands.readTriggerLog(index + 1)).retry(3L)
                        .concatMap(PressToolLogFunction(tool, 24))
                }
                return result
            }
            // Writes the authentication key in value to the tool memory entry given by argument.
            // It sends a MemoryRequest with MC_WRITE whose payload holds the key, then waits for
            // the tool's reply notification.
            13 ->
            {
                val key = value as ByteArray
                val communicationManager = owner as PressToolCommunicationManager2
                val keyBuilder = AuthenticationKey.newBuilder()
                val keyBytes = ByteString.copyFrom(key)
                keyBuilder.c()
                AuthenticationKey.setData(keyBuilder.d as AuthenticationKey, keyBytes)
                val payloadBuilder = MemoryPayload.newBuilder()
                payloadBuilder.c()
                MemoryPayload.setAuthentication(payloadBuilder.d as MemoryPayload, keyBuilder.a() as AuthenticationKey)
                val requestBuilder = MemoryRequest.newBuilder()
                // The entry number comes from the AuthenticationEntry enum, so argument must be
                // one of its values.
                requestBuilder.setEntry((argument as AuthenticationEntry).number)
                requestBuilder.setCommand(MemoryCommand.MC_WRITE)
                requestBuilder.setValue(payloadBuilder)
                val messageBuilder = ToolMessage.newBuilder()
                messageBuilder.setMemoryAccess(requestBuilder)
                val notifyUuid = VendorUuidsA.vendorUuidA102
                val bleManager = communicationManager.connection
                // Only notifications from characteristic A102 that pass both AesEncryptor filters
                // count as the reply. The first one is mapped and taken, and the response stream
                // then completes.
                val notificationFilter = AesEncryptor(notifyUuid, 1)
                val notifications = bleManager.readSubject.filter(notificationFilter)
                val unit = TimeUnit.SECONDS
                // The reply stream fails if 8 seconds pass without a notification on A102.
                val response = notifications.timeout(8L, unit)
                    .filter(AesEncryptor(notifyUuid, 8))
                    .map(PredicateFactory(14)).take(1L)
                val message = (messageBuilder.a() as ToolMessage).toByteArray()
                val writeUuid = VendorUuidsA.vendorUuidA101
                val serviceUuid = VendorUuidsA.vendorUuidA100
                // merge subscribes to the reply listener before the write, so a reply that comes
                // straight after the write is still caught.
                val writeWithResponse =
                    Observable.merge(response, bleManager.writeCharacteristic(writeUuid, serviceUuid, message))
                // Notifications on A102 are enabled before anything is written. The whole exchange
                // yields at most one item and fails if none arrives within 10 seconds.
                return Observable.concat(bleManager.setNotificationForCharacteristicEnableStatus(serviceUuid, notifyUuid, true), writeWithResponse)
                    .take(1L).timeout(10L, unit)
            }
            // Builds a StatusUpdateResult from a list of BLEPressToolParameter reads: codes 48 and
            // 49 are status bit fields, 1004 is the firmware version, and any other code is
            // ignored. Flags that no parameter sets keep whatever a new ScanResponseToolFlags
            // holds.
            14 ->
            {
                val parameters = value as List<*>
                val flags = ScanResponseToolFlags()
                val statusUpdate = argument as StatusUpdate
                for (item in parameters)
                {
                    val parameter = item as BLEPressToolParameter
                    when (parameter.requestCode)
                    {
                        48 ->
                        {
                            // stringValue must be a decimal integer; anything else throws a
                            // NumberFormatException and fails the mapping.
                            val status = Integer.parseInt(parameter.stringValue)
                            // The little-endian layout puts the lowest 8 bits in bytes[0]. For
                            // status 258 (0x0102) the bytes are 02 01 00 00: bit 1 of byte 0 is
                            // set, so the service is locked, and bit 0 of byte 1 is set, so the
                            // temperature is out of range.
                            val bytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(status).array()
                            val serviceLocked = (bytes[0].toInt() shr 1 and 1) == 1
                            val temperatureOutOfRange = (bytes[1].toInt() and 1) == 1
                            val thirdByte = bytes[2]
                            flags.setToolServiceLocked(serviceLocked)
                            flags.setTemperatureOutOfRange(temperatureOutOfRange)
                        }
                        49 ->
                        {
                            val status = Integer.parseInt(parameter.stringValue)
                            // For status 2097 (0x0831), byte 0 is 0x31: bit 0 is set (bolt
                            // closed), bit 4 gives the service warning and bit 5 low battery; byte
                            // 1 is 0x08, so bit 3 sets locked.
                            val bytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(status).array()
                            val first = bytes[0].toInt()
                            val boltClosed = (first and 1) == 1
                            val serviceWarning = (first shr 4 and 1) == 1
                            val lowBattery = (first shr 5 and 1) == 1
                            val locked = (bytes[1].toInt() shr 3 and 1) == 1
                            val controlModelEnabled = (bytes[2].toInt() and 1) == 1
                            // The tool reports the bolt as closed, while the flag stores open, so
                            // the bit is inverted.
                            flags.setBoltOpen(!boltClosed)
                            flags.setToolServiceWarningEnabled(serviceWarning)
                            flags.setLowBattery(lowBattery)
                            flags.setControlModelEnabled(controlModelEnabled)
                            flags.setLocked(locked)
                            flags.setAtpEnabled(locked)
                        }
                        1004 -> statusUpdate.setFirmwareVersion(parameter.stringValue)
                    }
                }
                // The flags are attached even when the list is empty, in which case the result
                // holds only the initial flag values.
                statusUpdate.setScanResponseToolFlags(flags)
                val result = StatusUpdateResult()
                result.statusUpdate = statusUpdate
                return result
            }
            16 ->
            {
                val bytes = value as ByteArray
                // The bytes must parse as a ToolResponse. A JSONException while converting gives
                // null, which fails the stream with a NullPointerException.
                val entry = ToolResponse.fromBytes(bytes).memoryValue.loggerEntry
                val tool = argument as RegisteredBLEPressTool?
                var log: BLEPressToolTriggerLog?
                try
                {
                    log = Converters.triggerLogFromEntry(entry, tool)
                }
                catch (e: JSONException)
                {
                    e.printStackTrace()
                    log = null
                }
                return log!!
            }
            // Parses a parameter reply frame in little-endian order: bytes 0 and 1 hold the
            // parameter code, byte 5 holds the data type, and bytes 8 to 11 hold the value. The
            // other header bytes are read and discarded.
            17 ->
            {
                val bytes = value as ByteArray
                val buffer = ByteBuffer.wrap(bytes)
                buffer.order(ByteOrder.LITTLE_ENDIAN)
                // For a frame starting 30 00 the code is 48. A frame shorter than 8 bytes throws
                // BufferUnderflowException while the header is read.
                val code = buffer.getShort()
                buffer.getShort()
                buffer.get()
                val dataType = buffer.get()
                buffer.get()
                buffer.get()
                val parameter = argument as BLEPressToolParameter
                // The reply must carry the code of the parameter in argument; otherwise the stream
                // fails, so a late reply to another request is not stored in the wrong parameter.
                if (code.toInt() != parameter.requestCode)
                {
                    throw Exception(
                        androidx.privacysandbox.ads.adservices.java.internal.a_2.u(
                            code.toInt(),
                            "Value received is not the value you made the request for",
                            ":actual received code"
                        ).append(parameter.requestCode).toString()
                    )
                }
                // Exactly four value bytes are copied. A frame of 8 to 11 bytes yields zero-padded
                // values, because copyOfRange pads beyond the end of the array.
                parameter.setValue(Arrays.copyOfRange(bytes, 8, 12))
                parameter.setValueDataType(dataType.toInt())
                return parameter
            }
            // Reads one logger entry at the index in value through the parameter manager in owner,
            // and returns the flatMapped first matching reply.
            18 ->
            {
                val index = value as Int
                val parameterManager = owner as PressToolParameterManager
                val fullType = LoggerEntryType.FULL
                val entryType = argument as LoggerEntryType?
                val request = if (entryType == fullType) Observable.create(LoggerEntryReader(parameterManager, index, 1))
                else Observable.create(LoggerEntryReader(parameterManager, index, 0))
                val responseFilter = PressToolOperators(14)
                // The request stream and the reply listener run together, and take(1) stops
                // listening after the first reply that passes the filter.
                return Observable.merge(
                    request,
                    parameterManager.responseSubject.filter(responseFilter).take(1L).flatMap(PressToolOperators(15))
                )
            }
            // Refreshes press crimps for the tool in argument when the stored copy of that tool is
            // known to the server.
            20 ->
            {
                val toolManager = owner as GenericToolManager
                val genericTool: RegisteredBLETool = argument as RegisteredBLEGenericTool
                val serialNumber = genericTool.serialNumber
                val connectedToolModel = genericTool.connectedToolModel
                val repository = toolManager.toolStatusSync
                val tool = repository.findTool(serialNumber, connectedToolModel, true)
                val result: Observable<*>
                // No stored tool, or a stored tool whose connectedToolServerId is 0, gives an
                // empty stream, so nothing is requested.
                if (tool == null)
                {
                    result = Observable.empty<Any>()
                }
                else if (tool.connectedToolServerId != 0)
                {
                    Objects.toString(tool)
                    val remote = repository.remoteDataSource
                    val api: LinkServicesOAuth = remote.linkServicesOAuthClient.api
                    val connectedToolServerId = tool.connectedToolServerId
                    // The "Z" pattern formats with the formatter's default zone, not the GMT
                    // calendar, so the value sent is the device's UTC offset, such as "+0100" for
                    // a device one hour ahead of UTC.
                    val time: Date = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).time
                    val crimps = api.getLast30DaysPressCrimps(connectedToolServerId, SimpleDateFormat("Z").format(time))
                        .map(ResponseMapper(9))
                    // Failed requests are retried as the repository's retry policy decides. Each
                    // mapped response is then saved against the stored tool before it is passed
                    // downstream.
                    result = crimps.retryWhen(repository.retryPolicy.retryHandler)
                        .doOnNext(PressCrimpsSaver(repository, tool))
                }
                else
                {
                    result = Observable.empty<Any>()
                }
                return result
            }
            // Unpacks a successful model-asset download, a zip stream, into
            // filesDir/connected-tool-model-assets/, records the response ETag, and returns true.
            // An unsuccessful response returns false and leaves the files alone.
            21 ->
            {
                val response = value as Response<*>
                val downloaded: Boolean
                if (response.isSuccessful)
                {
                    val filesDirectory = (argument as Context).filesDir.toString()
                    val separator = File.separator
                    val assetsPath = filesDirectory + separator + "connected-tool-model-assets" + separator
                    val etagPath = androidx.privacysandbox.ads.adservices.java.internal.a_2.o(assetsPath, "etag.txt")
                    val stream: InputStream = (response.body() as ResponseBody).byteStream()
                    val zipStream = ZipInputStream(stream)
                    val directory = File(assetsPath)
                    // Existing top-level entries are deleted first, so files that are no longer in
                    // the archive do not remain.
                    if (directory.isDirectory)
                    {
                        for (name in directory.list())
                        {
                            File(directory, name).delete()
                        }
                    }
                    try
                    {
                        val buffer = ByteArray(8192)
                        File(assetsPath).mkdirs()
                        // The trailing separator makes the prefix check exact: without it, a path
                        // in a sibling folder such as connected-tool-model-assets2 would also
                        // start with the base path.
                        val basePath = directory.canonicalPath + separator
                        while (true)
                        {
                            val nextEntry: ZipEntry = zipStream.nextEntry ?: break
                            val entryFile = File(assetsPath + nextEntry.name)
                            // Entries whose canonical path resolves outside the assets directory,
                            // for example through "../" segments, are skipped and not written.
                            if (!entryFile.canonicalPath.startsWith(basePath))
                            {
                                continue
                            }
                            if (nextEntry.isDirectory)
                            {
                                entryFile.mkdirs()
                                continue
                            }
                            // Each file entry is copied in 8 KB chunks until the zip stream
                            // signals the end of that entry with -1, and its output stream is
                            // closed even when writing fails.
                            entryFile.createNewFile()
                            val output = FileOutputStream(entryFile)
                            try
                            {
                                while (true)
                                {
                                    val read = zipStream.read(buffer)
                                    if (read == -1)
                                    {
                                        break
                                    }
                                    output.write(buffer, 0, read)
                                }
                            }
                            finally
                            {
                                output.close()
                            }
                        }
                    }
                    finally
                    {
                        zipStream.close()
                    }
                    // The download must carry an ETag header; without one, !! throws after the
                    // files are already written. The ETag is written with the platform default
                    // charset.
                    val etag = response.headers().get("etag")!!.toByteArray(Charset.defaultCharset())
                    val etagOutput = FileOutputStream(File(etagPath))
                    try
                    {
                        etagOutput.write(etag)
                    }
                    finally
                    {
                        etagOutput.close()
                    }
                    downloaded = true
                }
                else
                {
                    downloaded = false
                }
                return downloaded
            }
            // Wraps the firmware response, the FirmwareImage in argument and the manager in owner
            // into a stream that does its work only when subscribed.
            22 ->
            {
                val response = value as Response<*>
                val firmwareManager = owner as FirmwareUpdateManager
                val firmwareImage = argument as FirmwareImage
                return Observable.create(
                    com.google.firebase.crashlytics.internal.concurrency.a_2(response, 6, firmwareImage, firmwareManager)
                )
            }
            // An empty tool list gives an empty stream. Otherwise the list is mapped and then
            // processed through concatMap, which keeps the order of its results.
            23 ->
            {
                val tools = value as List<*>
                val syncManager = owner as GenericToolSyncManager
                return if (!tools.isEmpty())
                    Observable.just(tools).map(ListMapper(tools, 4))
                        .concatMap(
                            com.google.firebase.crashlytics.internal.concurrency.a_2(
                                syncManager, 9, argument as RegisteredBLEGenericTool?, tools
                            ) as Function<Any, Observable<Any>>
                        )
                else Observable.empty<Any>()
            }
            // Applies a last-seen record from the server to the See Scan tool in argument, then
            // returns an empty stream, so downstream sees only completion.
            24 ->
            {
                val dto = value as RegisteredBLEToolLastSeenDataResponseDTO?
                val lastSeenRepository = owner as SeeScanToolRepository
                if (dto != null && !dto.clientTimestamp.isNullOrEmpty())
                {
                    val instant: AbstractInstant = DateTime.parse(dto.clientTimestamp)
                    val tool = argument as RegisteredBLESeeScanTool
                    val lastSeenClientTimestamp = tool.lastSeenClientTimestamp
                    // A tool with no stored timestamp always takes the server record. Otherwise
                    // the record is applied only if it is as new as or newer than the stored one:
                    // a stored 10:00 and an incoming 09:59 leave the tool unchanged.
                    if (tool.lastSeenClientTimestamp == null)
                    {
                        lastSeenRepository.updateFromLastSeen(tool, dto)
                    }
                    else if (instant.isEqual(lastSeenClientTimestamp) || instant.isAfter(lastSeenClientTimestamp))
                    {
                        lastSeenRepository.updateFromLastSeen(tool, dto)
                    }
                }
                return Observable.empty<Any>()
            }
            else ->
            {
                // Uploads the ToolLastSeenStatus list in value for the tool in argument, together
                // with the tool's owner public key when one is stored.
                val statuses = value as List<*>
                val lastSeenManager = owner as ToolLastSeenManager
                val tool = argument as RegisteredBLETool?
                val key: PublicKey?
                if (tool != null && tool.connectedToolModel != null)
                {
                    val serialNumber = tool.serialNumber
                    val id = tool.connectedToolModel.id
                    val type = PublicKey.TypeEnum.OWNER_KEY
                    key = lastSeenManager.publicKeyRepository.findPublicKey(serialNumber, id, type)
                }
                else
                {
                    key = null
                }
                val publicKey = if (key != null) key.value else null
                val remote = lastSeenManager.remoteDataSource
                val request = UploadRegisteredBLEToolLastSeenStatusRequestDTO()
                val logs = ArrayList<UploadToolLastSeenStatusDTO>()
                for (item in statuses)
                {
                    val status = item as ToolLastSeenStatus?
                    if (status != null)
                    {
                        // Timestamps are sent as UTC ISO strings. A missing client timestamp is
                        // sent as an empty string, while a missing location timestamp is sent as
                        // null.
                        val clientTimestamp = if (status.clientTimestamp != null)
                            status.clientTimestamp.toDateTime(DateTimeZone.UTC).toString() else ""
                        // The document text is parsed as JSON so that it is sent as an object and
                        // not as a quoted string; malformed text throws and fails the mapping.
                        // Null entries in the list are skipped.
                        val document = if (status.document != null) JsonParser.parseString(status.document) else null
                        val locationClientTimestamp = status.locationClientTimestamp
                        val locationTimestamp = if (locationClientTimestamp != null)
                            locationClientTimestamp.toDateTime(DateTimeZone.UTC).toString() else null
                        logs.add(
                            UploadToolLastSeenStatusDTO(
                                status.latitude, status.longitude, status.accuracy, locationTimestamp,
                                status.documentVersion, document, clientTimestamp
                            )
                        )
                    }
                }
                request.setLastSeenLogs(logs)
                request.setOwnerPublicKeyBase64(publicKey)
                // The upload needs a non-null tool with a server id; a null tool throws here, even
                // though the key lookup above accepts one.
                return remote.apiService.api
                    .uploadRegisteredBLEToolLastSeenDataForConnectedToolId(tool!!.connectedToolServerId, request)
                    .concatMap(androidx.compose.animation.core.x_2(27))
                    .map(ResponseMapper(15))
                    .doOnError { error -> if (error is retrofit2.HttpException) remote.errorHandler.logHttpErrorWithParams(error) }
            }
        }
    }

    /**
     * Stream source chosen by kind: a registration lookup, a BLE scan, a parameter-read request,
     * or, for every other kind, queueing a BleOperation.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>)
    {
        when (kind)
        {
            // Finds the active registration whose BLE tool server id matches the notification's
            // connectedToolId, attaches its product, and emits it. The id must parse as an
            // integer.
            0 ->
            {
                val applicationData = (owner as MainTabsActivity).viewModel
                val connectedToolId = (argument as LinkNotification).connectedToolId
                var registration: ProductRegistration? = null
                try
                {
                    for (candidate in applicationData.productRegistrationManager.getActiveRegistrations() as List<ProductRegistration>)
                    {
                        if (candidate.registeredBLETool != null
                            && candidate.registeredBLETool.connectedToolServerId == connectedToolId!!.toInt()
                        )
                        {
                            candidate.product = applicationData.productRepository.getProduct(candidate.productId)
                            registration = candidate
                            break
                        }
                    }
                }
                catch (e: SQLException)
                {
                    e.printStackTrace()
                }
                // On a match only onNext is called and the stream is not completed here. No match,
                // or a database error while searching, ends the stream with a bare Exception.
                if (registration != null)
                {
                    emitter.onNext(registration)
                }
                else
                {
                    emitter.onError(Exception())
                }
            }
            // Starts a BLE scan in the mode given by argument and sends results to this emitter
            // through the scanner callback.
            11 ->
            {
                val bleManager = owner as BleConnection
                // Each scan starts with a new synchronized device list, so results from an earlier
                // scan are dropped and the list can be written from the scanner callback thread.
                bleManager.scannedDevices = Collections.synchronizedList(ArrayList())
                val scanMode = argument as ScanMode
                bleManager.setScanning(true, scanMode)
                val callback = ScanEmitterCallback(bleManager, emitter)
                bleManager.scannerHolder!!.toolRegistry = callback
                // Disposing the subscription stops the scan with the same mode it was started
                // with.
                emitter.setCancellable(ScanStopAction(bleManager, scanMode))
            }
            // Posts a read request for the parameter in argument to the manager's notification
            // subject and completes at once; the value itself arrives through that subject, not
            // through this emitter.
            15 ->
            {
                val communicationManager = owner as PressToolCommunicationManager2
                val operation = ParameterReadOperation()
                operation.parameter = argument as BLEPressToolParameter?
                communicationManager.notificationSubject.onNext(operation)
                emitter.onComplete()
            }
            else ->
            {
                // Queues the BleOperation in owner on the BleOperationManager in argument,
                // interrupting a lower-priority operation when needed.
                val bleOperation = owner as BleOperation
                val operationManager = argument as BleOperationManager
                val bleOperationPriority = bleOperation.bleOperationPriority
                val priority = BleOperationPriority.VERY_HIGH
                val queue = operationManager.operationsQueue
                if (bleOperationPriority == priority)
                {
                    val current = operationManager.currentOperation
                    // A very high priority request interrupts a running operation of lower priority
                    // while its response stream is live, or while the restart of one already
                    // interrupted has yet to count the queue (running is still set); after that
                    // count, the request needs a command of its own and takes the path below.
                    if (current != null && current.bleOperationPriority != priority && (operationManager.responseSubject.hasObservers() || operationManager.running.get()))
                    {
                        if (bleOperation.bleOperationPriority == priority)
                        {
                            // The running operation is failed first, and then the new operation is
                            // pushed ahead of the interrupted one so both are queued again. The
                            // restart replaces the usual operationSubject emission: the pipeline
                            // that the failure restarts sends one command for each queued
                            // operation (OperationDispatcher 3), so none is sent here.
                            operationManager.responseSubject.onError(Throwable("VERY_HIGH_REQUEST_RECEIVED"))
                            queue.push(bleOperation)
                            val interrupted = operationManager.currentOperation!!
                            queue.push(interrupted)
                            // Setting running keeps the interrupt branch active, so a further
                            // VERY_HIGH request that arrives before the restart counts the queue
                            // also takes this path.
                            operationManager.running.set(true)
                            emitter.onComplete()
                        }
                        return
                    }
                }
                // This is the normal path. Every operation below VERY_HIGH, and any VERY_HIGH
                // operation when nothing of lower priority is running, is queued and announced:
                // once, since the pipeline pops one queued operation per command, and not while a
                // restarted pipeline has yet to count the queue, as that count announces it.
                if (synchronized(queue.bleOperationsList) { queue.push(bleOperation) && !operationManager.restarting.get() }) {
                    operationManager.commandSubject.onNext(bleOperation)
                }
                emitter.onComplete()
            }
        }
    }

    /**
     * Runs an action chosen by kind: handling a deleted-tool notice, starting tool registration,
     * opening an outgoing link with analytics, or opening a product.
     */
    override fun execute()
    {
        when (kind)
        {
            // Confirms a "Tool Deleted" notice: it resolves the product and serial number of the
            // deleted tool and logs the OK click. Nothing is logged if no product can be found.
            1 ->
            {
                val activity = (owner as SwitchingObserver).target as MainTabsActivity
                val applicationDataHolder: ConnectedApplicationData = activity.viewModel
                val linkNotification = argument as LinkNotification
                // The lookup order is the registration by server id, then any registration whose
                // BLE tool has the notification's connectedToolId, then the synced tool with that
                // id, and last the notification's productId.
                var productRegistration = applicationDataHolder.productRegistrationManager.findByServerId(
                    linkNotification.productRegistrationId
                )
                if (productRegistration == null)
                {
                    val applicationData = activity.viewModel
                    val connectedToolIdToFind = linkNotification.connectedToolId
                    try
                    {
                        for (registration: ProductRegistration in applicationData.productRegistrationManager.getAllRegistrations() as List<ProductRegistration>)
                        {
                            if (registration.registeredBLETool != null)
                            {
                                if (registration.registeredBLETool.connectedToolServerId == connectedToolIdToFind!!.toInt())
                                {
                                    registration.product = applicationData.productRepository.getProduct(registration.productId)
                                    productRegistration = registration
                                    break
                                }
                            }
                        }
                    }
                    catch (e: SQLException)
                    {
                        e.printStackTrace()
                    }
                }
                var product: Product?
                val serialNumber: String?
                if (productRegistration != null)
                {
                    product = productRegistration.product
                    serialNumber = productRegistration.serialNumber
                }
                else
                {
                    // No registration matched, so the product comes from the model of the synced
                    // tool with that connected id, and the serial number from that tool.
                    val applicationData = activity.viewModel
                    val serverId =
                        linkNotification.connectedToolId
                    val connectedToolModel = applicationData.registeredToolSyncManager.findToolByConnectedId(serverId)
                    if (connectedToolModel != null)
                    {
                        val existingModel = connectedToolModel.connectedToolModel
                        val connectedApplicationData = activity.viewModel
                        val productId = existingModel.productId
                        try
                        {
                            product = connectedApplicationData.productRepository.getProduct(productId)
                        }
                        catch (e: SQLException)
                        {
                            e.printStackTrace()
                            product = null
                        }
                        serialNumber = connectedToolModel.serialNumber
                    }
                    else
                    {
                        // Only the product id from the notification is left, so the event is
                        // logged without a serial number.
                        val connectedApplicationData = activity.viewModel
                        val productId = linkNotification.productId
                        try
                        {
                            product = connectedApplicationData.productRepository.getProduct(productId)
                        }
                        catch (e: SQLException)
                        {
                            e.printStackTrace()
                            product = null
                        }
                        serialNumber = null
                    }
                }
                if (product != null)
                {
                    val categoryType: String = product.serverId.toString()
                    val productName: String? = product.productName
                    val dimensions: MutableMap<String, String?> = LinkedHashMap<String, String?>()
                    dimensions["SerialNumber"] = serialNumber
                    activity.analyticsTracker.logEvent(
                        DispatchingHandler(AnalyticsCategoryType.S, "Acknowledge Tool Deleted", 14),
                        KindedFactory("Tool Deleted Pop-Up", 0, product.productColor, "OK-Click"),
                        q2_2(categoryType, productName, null, dimensions, 16),
                        true,
                    )
                }
            }
            // Starts registering the Product in argument from the support-library activity in
            // owner.
            2 -> (owner as ProductSupportLibraryActivity_).startToolRegistration(argument as Product?)
            // Logs the outgoing link in argument, then opens it with a VIEW intent.
            3 ->
            {
                val productSupportLibraryActivity: ProductSupportLibraryActivity = owner as ProductSupportLibraryActivity_
                val outgoingLinks: MutableMap<String, String?> = LinkedHashMap<String, String?>()
                val link: String? = argument as String?
                outgoingLinks["URL"] = link
                productSupportLibraryActivity.analyticsTracker.logEvent(
                    DispatchingHandler(AnalyticsCategoryType.P, "Outgoing Links", 14),
                    KindedFactory("Select Product", 0, null, "Link-Clicked"),
                    q2_2(null, null, null, outgoingLinks, 16),
                    true,
                )
                // A failure to open the link, for example when no app handles it, is only printed;
                // the user sees nothing.
                try
                {
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = Uri.parse(link)
                    productSupportLibraryActivity.startActivity(intent)
                }
                catch (e: Exception)
                {
                    e.printStackTrace()
                }
            }
            // Same as kind 3, but logs through the browse fragment's appService and starts the
            // intent from that fragment.
            6 ->
            {
                val outgoingLinks: ProductBrowseFragment = owner as ProductBrowseFragment
                val dimensions: MutableMap<String, String?> = LinkedHashMap<String, String?>()
                val link: String? = argument as String?
                dimensions["URL"] = link
                outgoingLinks.appService.logEvent(
                    DispatchingHandler(AnalyticsCategoryType.P, "Outgoing Links", 14),
                    KindedFactory("Select Product", 0, null, "Link-Clicked"),
                    q2_2(null, null, null, dimensions, 16),
                    true,
                )
                try
                {
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = Uri.parse(link)
                    outgoingLinks.startActivity(intent)
                }
                catch (e: Exception)
                {
                    e.printStackTrace()
                }
            }
            // Opens the Product in argument in the products-list fragment.
            7 -> (owner as ProductsListFragment).openProduct(argument as Product?)
            else ->
            {
                // Every other kind logs and opens a link from ProductsListFragment, through its
                // itemAdapter, in the same way as kind 3.
                val outgoingLinks: ProductsListFragment = owner as ProductsListFragment
                val dimensions: MutableMap<String, String?> = LinkedHashMap<String, String?>()
                val link: String? = argument as String?
                dimensions["URL"] = link
                outgoingLinks.itemAdapter.logEvent(
                    DispatchingHandler(AnalyticsCategoryType.P, "Outgoing Links", 14),
                    KindedFactory("Select Product", 0, null, "Link-Clicked"),
                    q2_2(null, null, null, dimensions, 16),
                    true,
                )
                try
                {
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = Uri.parse(link)
                    outgoingLinks.startActivity(intent)
                }
                catch (e: Exception)
                {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Answers a file-filter question for the Path in argument and returns a FileVisitResult:
     * CONTINUE when the filter condition holds and TERMINATE when it does not. I/O errors
     * propagate as IOException.
     */
    @Throws(IOException::class)
    override fun get(): Any?
    {
        var accepted = true
        when (kind)
        {
            // Delegates to the AgeFileFilter in owner, passing no file attributes.
            27 -> return (owner as AgeFileFilter).accept(argument as Path, null)
            // Tests for emptiness: a directory with no entries or a 0-byte file gives CONTINUE,
            // and anything else gives TERMINATE. The directory listing is closed by use after the
            // first entry is checked.
            28 ->
            {
                val path = argument as Path
                val filter: AbstractFileFilter = owner as EmptyFileFilter
                val result: FileVisitResult
                if (Files.isDirectory(path))
                {
                    result = Files.list(path).use { stream -> if (!stream.findFirst().isPresent) FileVisitResult.CONTINUE else FileVisitResult.TERMINATE }
                }
                else
                {
                    result = if (Files.size(path) == 0L) FileVisitResult.CONTINUE else FileVisitResult.TERMINATE
                }
                return result
            }
            else ->
            {
                // Hidden-file test: a hidden path, or a null one, gives CONTINUE, and a visible
                // path gives TERMINATE.
                val path = argument as Path?
                val filter: AbstractFileFilter = owner as HiddenFileFilter
                if (path != null && !Files.isHidden(path))
                {
                    accepted = false
                }
                return if (accepted) FileVisitResult.CONTINUE else FileVisitResult.TERMINATE
            }
        }
    }

    /**
     * Handles the video popup menu for the Video in argument; only the share item does anything,
     * and nothing happens without a fragment.
     */
    override fun onMenuItemClick(item: MenuItem)
    {
        val adapter = owner as VideoAdapter
        if (item.itemId == R.id.share)
        {
            val shareListener = adapter.fragment
            if (shareListener != null)
            {
                val fragment = shareListener.fragment
                val viewModel = fragment.viewModel
                // The view model's selectedIndex is passed as the product id for the lookup.
                val productId = viewModel.selectedIndex
                var product: Product?
                try
                {
                    product = viewModel.settingsStore.getProduct(productId)
                }
                catch (e: SQLException)
                {
                    e.printStackTrace()
                    product = null
                }
                val video = argument as Video
                // The analytics event is sent only when the product is found; sharing goes ahead
                // either way.
                if (product != null)
                {
                    val dimensions: MutableMap<String, String?> = LinkedHashMap<String, String?>()
                    dimensions["VideoTitle"] = video.title
                    dimensions["VideoURL"] = video.url
                    dimensions["ReferringScreen"] = if (fragment.viewModel.openedFromSupportLibrary) "Support" else "My Tools"
                    fragment.analyticsLogger.logEvent(
                        DispatchingHandler(AnalyticsCategoryType.P, "Share Information", 14),
                        KindedFactory("PDP", 0, product.productColor, "Video-Share-Click"),
                        q2_2(product.serverId.toString(), product.productName, null, dimensions, 16),
                        true,
                    )
                }
                val url = video.url
                // Protocol-relative links get an explicit scheme before sharing
                val link = if (url != null && url.startsWith("//")) "https:" + url else url
                val intent = Intent("android.intent.action.SEND")
                intent.type = "text/plain"
                // The shared text is "title - link". A null title or URL throws here, before the
                // chooser is shown.
                intent.putExtra("android.intent.extra.TEXT", video.title!! + " - " + link!!)
                try
                {
                    fragment.startActivity(
                        Intent.createChooser(
                            intent,
                            LinkUtils.getLocalizedContext(fragment.requireContext()).getString(R.string.share_with)
                        )
                    )
                }
                catch (e: ActivityNotFoundException)
                {
                    // Duration 0 is Toast.LENGTH_SHORT. The message is shown when no app can take
                    // the share intent.
                    Toast.makeText(
                        fragment.requireContext(),
                        LinkUtils.getLocalizedContext(fragment.requireContext())
                            .getString(R.string.there_are_no_apps_to_share_with),
                        0
                    ).show()
                }
            }
        }
    }

    override fun test(value: Any): Boolean
    {
        val event = value as HttpResult
        // Only descriptor reads (4) match. owner holds the characteristic UUID and argument the
        // descriptor UUID, and both are compared ignoring case.
        return event.statusCode == 4 && event.message.equals(owner as String, ignoreCase = true)
                && event.contentType.equals(argument as String, ignoreCase = true)
    }
}
