/*
 * One class plays many roles, chosen by the integer kind fixed at construction: Rx mapping
 * functions in apply, dependency providers in get, single and completable observers, word-boundary
 * searches over text, a pair consumer that fills maps, and helpers that store support documents.
 * The two untyped slots, primary and secondary, hold each role's collaborators and are cast at use
 * to whatever that kind expects, so a handler built with the wrong objects fails with
 * ClassCastException only when the method runs. Only apply, get, onSubscribe and onError branch on
 * kind, and an else branch in each catches every kind it does not list. createBackendFactory also
 * reuses primary as a lazily filled cache.
 */
package com.welsafen.softwaresolutions.link.managers

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.BaseBundle
import android.os.Handler
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.j256.ormlite.dao.Dao
import com.welsafen.softwaresolutions.link.ToolboxApplication
import api.LinkServicesOAuthClient as RemoteApi
import javax.inject.Provider as RemoteApiProvider
import api.LinkServicesOAuthClient as RemoteServiceClient
import com.welsafen.softwaresolutions.link.managers.AccountManager as RequestPolicy
import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper
import com.welsafen.softwaresolutions.link.database.WELSAFENDatabaseHelper
import com.welsafen.softwaresolutions.link.model.FirmwareImage
import com.welsafen.softwaresolutions.link.model.FirmwareUpdate
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool
import com.welsafen.softwaresolutions.link.model.SupportDocument
import com.welsafen.softwaresolutions.link.model.ToolData
import com.welsafen.softwaresolutions.link.model.UserDescription
import com.welsafen.softwaresolutions.link.model.UserOrganization
import com.welsafen.softwaresolutions.link.model.genericTool.BlePublicKeyConfiguration
import com.welsafen.softwaresolutions.link.utils.BleResult
import com.welsafen.softwaresolutions.link.viewmodels.FirmwareUpdateViewModel
import javax.inject.Provider as RequestPolicyProvider
import com.welsafen.softwaresolutions.link.viewmodels.SupportDocumentsViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ConnectedToolViewModel
import com.welsafen.softwaresolutions.link.webservices.dto.OwnershipTransferRequestDto
import com.welsafen.softwaresolutions.link.webservices.dto.OwnershipTransferResponseDto
import com.welsafen.softwaresolutions.link.webservices.dto.UserDescriptionResponseDTO
import javax.inject.Provider as ComponentProvider
import components.ConfigComponent
import components.ContextComponent
import components.SourceComponent
import composites.ConfigComposite
import composites.SourceComposite
import app.report.ToolStatusReporter as DatabaseConfig
import javax.inject.Provider as DeferredValue
import io.reactivex.rxjava3.exceptions.Exceptions as FatalErrors
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore_Factory as LocalEventStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_StoreConfigFactory as StoreSettings
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.schedulers.Timed
import javax.inject.Provider as ConfigProvider
import results.StatusResult
import retrofit2.Response
import io.reactivex.rxjava3.core.CompletableObserver as CompletionObserver
import io.reactivex.rxjava3.core.Observable as EventStream
import io.reactivex.rxjava3.core.SingleObserver as SingleResultObserver
import io.reactivex.rxjava3.core.Scheduler as TaskScheduler
import functions.Mapper
import io.reactivex.rxjava3.functions.BiConsumer as PairConsumer
import storage.LinkStorage
import javax.inject.Provider as StorageProvider
import storage.StorageSettings
import app.link.repository.ToolDataRepository as ToolDao
import com.welsafen.softwaresolutions.link.managers.ToolDataManager as ToolDataSource
import com.welsafen.softwaresolutions.link.managers.UserDescriptionSaver as LocalToolStore
import com.welsafen.softwaresolutions.link.managers.UnitOfWorkSyncManager as UserDescriptionConverter
import textsegment.SegmentFinder
import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry_Factory as ContextFactory
import javax.inject.Provider as DependencyProvider
import com.google.android.datatransport.runtime.dagger.internal.Factory as InstanceSource
import java.io.File
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.sql.SQLException
import java.text.BreakIterator
import java.util.Collections
import java.util.Objects
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Shared implementation whose behaviour is selected by [kind].
 */
class DispatchingHandler : dagger.internal.b_2<Any>, Mapper<Any, Any>, InstanceSource<Any>,
    PairConsumer<Any, Any>, CompletionObserver, SingleResultObserver<Any>, SegmentFinder,
    com.afollestad.materialdialogs.j_2 {
    /**
     * Set once by the constructor and never changed. It picks the branch taken in apply, get,
     * onSubscribe and onError.
     */
    @JvmField
    val kind: Int
    /**
     * The first untyped slot. Depending on kind it holds a mapper, provider, scheduler, Handler,
     * iterator or view model; createBackendFactory stores its backend map here.
     */
    @JvmField
    var primary: Any? = null
    /**
     * The second untyped slot. Depending on kind it holds the downstream observer, the searched
     * text, a provider, a Context or the dispatcher that owns the database helper.
     */
    @JvmField
    var secondary: Any? = null
    /** Kind 9 (a service-center details panel): the service center the panel shows. */
    @JvmField
    var value: Any? = null
    /** Kind 2: the support documents fragment's and screen's listeners, told how a removal went. */
    @JvmField
    var callback: com.welsafen.softwaresolutions.link.viewmodels.ViewModelCallback? = null
    /**
     * An optional listener for deleteDocument, told onSuccess or onFailure; when it is null, the
     * outcome is simply not reported here.
     */
    @JvmField
    var primaryCallback: com.welsafen.softwaresolutions.link.viewmodels.SwitchableCallback? = null

    /**
     * primary and secondary stay null, so the caller must fill whichever slots this kind reads
     * before calling its methods.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * The parameter order is secondary first, then primary, the reverse of how most branches
     * describe them.
     */
    constructor(secondary: Any?, primary: Any?, kind: Int) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /** A kind whose one value is secondary: 9, the download dialog's cancel action; 19, its view model. */
    constructor(secondary: Any?, kind: Int) : this(secondary, null, kind)

    /** Kind 9: the download dialog's cancel button runs the screen's cancel action. */
    override fun d(dialog: com.afollestad.materialdialogs.k_2) {
        (secondary as com.welsafen.softwaresolutions.link.utils.ActionCallback).execute()
    }

    /**
     * Kind 14: an analytics event's category and its action name, as AnalyticsTracker reads them.
     */
    constructor(analyticsCategoryType: Any?, analyticsParamValue: Any?) :
        this(analyticsCategoryType, analyticsParamValue, 14)

    /**
     * Kind 3: apply later uses source and document to build an observable from a download
     * response.
     */
    constructor(source: com.google.common.reflect.x_2, document: SupportDocument) {
        this.kind = 3
        this.primary = source
        this.secondary = document
    }

    /**
     * The Context read by createBackendFactory; primary starts null, which tells that method's
     * first call to build its backend map.
     */
    constructor(context: Context) {
        this.kind = 16
        this.primary = null
        this.secondary = context
    }

    /**
     * Puts one entry in map for each item, with the key from the primary mapper and the value from
     * the secondary mapper. A repeated key overwrites the earlier value: with key id and value
     * name, items (1,a) then (1,b) leave {1=b}.
     */
    override fun accept(map: Any, item: Any) {
        (map as MutableMap<Any, Any>)[(this.primary as Mapper<Any, Any>).apply(item)] =
            (this.secondary as Mapper<Any, Any>).apply(item)
    }

    /**
     * Walks forward one iterator boundary at a time from offset and returns the first boundary
     * that falls on a non-whitespace character. If the iterator breaks at word boundaries, "ab
     * cd" from 0 gives 2 (a space), then 4 ('c'), so the result is 4. It returns DONE when the
     * boundaries run out or reach the end of the text.
     */
    override fun nextNonWhitespace(offset: Int): Int {
        var itr = offset
        while (true) {
            val wordIterator = this.primary as androidx.compose.ui.text.input.x_2
            wordIterator.a(itr)
            itr = (wordIterator.g as BreakIterator).following(itr)
            // Stopping at the text length matters, because indexing secondary at that position
            // would throw.
            if (itr == BreakIterator.DONE ||
                itr == (this.secondary as CharSequence).length
            ) break
            if (!Character.isWhitespace((this.secondary as CharSequence)[itr])) {
                return itr
            }
        }
        return BreakIterator.DONE
    }

    override fun apply(t: Any): Any {
        when (kind) {
            // Kind 3: the response becomes a stream built from the source, the count 10, a safe
            // title and the response body.
            3 -> {
                val response = t as Response<*>
                val title = (secondary as SupportDocument).getTitle()
                // Every '/' becomes U+2044 (fraction slash), so "Manual 1/2" turns into "Manual
                // 1⁄2" and the title carries no '/'.
                val fixedTitle = if (title.contains("/")) {
                    val divisionSlash = "\u2044"
                    title.replace(
                        "/",
                        divisionSlash
                    )
                } else {
                    title
                }
                // A response with a null body fails this cast with an exception; it does not
                // produce an empty stream.
                val component = response.body() as okhttp3.ResponseBody
                val source = primary as com.google.common.reflect.x_2
                return EventStream.create(
                    com.google.firebase.crashlytics.internal.concurrency.a_2(
                        source,
                        10,
                        fixedTitle,
                        component
                    )
                )
            }
            // Kind 6: converts the fetched DTO using the tool data of the UserDescription in
            // primary. A null mToolData throws at the !! inside this map step.
            6 -> {
                val dto = t as UserDescriptionResponseDTO
                val toolData: ToolData? = (primary as UserDescription).mToolData
                return EventStream.just(
                    (secondary as UserDescriptionConverter).toUserDescription(
                        toolData!!,
                        dto
                    )
                )
            }
            // Kind 7: aims the transfer manager at this one MAC address, then handles the view
            // model's firmware images in list order.
            7 -> {
                t as FirmwareUpdate
                val viewModel = secondary as FirmwareUpdateViewModel
                val updateManager = viewModel.updateManager
                val macAddress = primary as String
                val firmwareImageList: ArrayList<FirmwareImage> = viewModel.firmwareUpdate.getFirmwareImageList()
                val transferManager = updateManager.transferManager
                // Clearing first leaves this address as the only target, even if an earlier run
                // left others in the list.
                transferManager.macAddresses.clear()
                transferManager.macAddresses.add(macAddress)
                transferManager.currentMacAddress = macAddress
                // Each pair carries the image's position, for example [(0, img0), (1, img1)].
                // concatMap subscribes to DfuImageUpload's stream for one pair at a time and
                // starts the next only after the previous one completes.
                val indexedImages = firmwareImageList.mapIndexed { index, image -> Pair(index, image) }
                return EventStream.fromIterable(indexedImages)
                    .concatMap(DfuImageUpload(macAddress, transferManager))
                    .map(androidx.compose.animation.core.j1_2(firmwareImageList))
            }
            // Kind 10: requests the tool-locking configuration for the registered tool, then
            // passes each result on together with the BLE result, the view model and the tool.
            10 -> {
                // Data to parse
                val result = t as BleResult
                val tool: RegisteredBLETool = secondary as RegisteredBLEGenericTool
                var advertisedBluetoothModelId = 0
                // The advertised model id is text. "12" becomes 12, but a non-numeric value leaves
                // 0, so moduleVersion becomes "0" and the stack trace is printed.
                try {
                    advertisedBluetoothModelId = tool.getConnectedToolModel().advertisedBluetoothModelId.toInt()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
                // Build values
                val viewModel = primary as ToolLockingViewModel
                val syncManager = viewModel.toolRepository
                val moduleId = "PDP"
                // True exactly when the current user is not the tool's owner.
                val userWantsMasterTool = !viewModel.registeredTool.isCurrentUserToolOwner
                val connected = viewModel.connected
                val gpsManager = viewModel.gpsManager
                // A missing location or accuracy is sent as 0.0; it does not stop the request.
                val latitude = gpsManager.latLng?.latitude ?: 0.0
                val longitude = gpsManager.latLng?.longitude ?: 0.0
                val accuracy = gpsManager.accuracy?.toDouble() ?: 0.0

                val connectedToolClassification = tool.connectedToolModel.id
                val moduleVersion = advertisedBluetoothModelId.toString()
                val bluetoothCompanyId = tool.connectedToolModel.bluetoothCompanyId
                val serviceUuidString = tool.connectedToolModel.bluetoothServiceUuid
                val serialNumber = tool.serialNumber
                val isRequestTool = true
                val isSendSync = ToolLockingSyncManager.syncActiveSubject

                // concatMap keeps the order of the emitted configurations, handling each one only
                // after the previous one completes.
                return syncManager
                    .fetchConfigurationWithKey(
                        moduleId,
                        userWantsMasterTool,
                        connected,
                        latitude,
                        longitude,
                        accuracy,
                        connectedToolClassification,
                        moduleVersion,
                        bluetoothCompanyId,
                        serviceUuidString,
                        serialNumber,
                        isRequestTool,
                    ).concatMap(com.google.common.reflect.x_2(result, 27, viewModel, tool))
            }
            // Kind 11: creates an ownership transfer from the configuration's owner key and the
            // organization in primary. A null organization id throws at the !!.
            11 -> {
                val configuration = t as BlePublicKeyConfiguration
                val viewModel = secondary as ConnectedToolViewModel
                val repository = viewModel.toolStatusManager
                val ownerKey = configuration.ownerKey
                val organizationId = (primary as UserOrganization).id!!
                val request = OwnershipTransferRequestDto(ownerKey, organizationId)
                // The repository keeps its retry policy in primary and its client in secondary,
                // the same layout the kind-0 branch of get builds.
                val retryPolicy = (repository.primary as RequestPolicy).retryHandler
                val transfer: EventStream<OwnershipTransferResponseDto> =
                    (repository.secondary as RemoteServiceClient).api
                        .createOwnershipTransfer(viewModel.pendingCount, request)
                        .retryWhen(retryPolicy)
                return transfer
            }
            else -> {
                // Every other kind wraps the item in Timed, stamped with primary's current time in
                // secondary's unit; with MILLISECONDS, an item observed at 1500 ms gets time 1500.
                val unit = secondary as TimeUnit
                val now = (primary as TaskScheduler).now(unit)
                return Timed(t, now, unit)
            }
        }
    }

    /**
     * Acts as a provider. Each call resolves the injected providers and builds a new object, and
     * nothing is cached in this class.
     */
    override fun get(): Any {
        when (kind) {
            0 -> {
                // The tool's remote repository: the web service client and the retry policy.
                return DispatchingHandler((secondary as RemoteApiProvider<*>).get() as RemoteApi,
                    (primary as RequestPolicyProvider<*>).get() as RequestPolicy, 0)
            }
            4 -> {
                return ToolDataSource(
                    (secondary as StorageProvider<*>).get() as ToolDao,
                    (primary as StorageProvider<*>).get() as LocalToolStore
                )
            }
            12 -> {
                return ConfigComposite(
                    (secondary as ComponentProvider<*>).get() as ConfigComponent,
                    (primary as ComponentProvider<*>).get() as ContextComponent)
            }
            13 -> {
                return SourceComposite(
                    (secondary as ComponentProvider<*>).get() as SourceComponent,
                    (primary as ComponentProvider<*>).get() as ContextComponent)
            }
            17 -> {
                return ContextFactory.newInstance(
                    (secondary as DependencyProvider<*>).get() as Context,
                    (primary as DependencyProvider<*>).get())
            }
            // Kind 24: secondary is another DispatchingHandler, and its get must return a
            // LinkDatabaseHelper.
            24 -> {
                return LinkStorage(
                    (secondary as DispatchingHandler).get() as LinkDatabaseHelper,
                    (primary as StorageProvider<*>).get() as StorageSettings)
            }
            // Kind 27: fresh wall and uptime clocks are made here, and the String provider in
            // primary is passed along as a provider without being resolved here.
            27 -> {
                return LocalEventStore.newInstance(
                    com.google.android.datatransport.runtime.time.WallTimeClock(),
                    com.google.android.datatransport.runtime.time.UptimeClock(),
                    StoreSettings.storeConfig(),
                    (secondary as DependencyProvider<*>).get(),
                    (primary as DeferredValue<String>))
            }
            else -> {
                // Every other kind builds the database helper from the dispatcher's application
                // and the resolved configuration.
                return WELSAFENDatabaseHelper(
                    (secondary as ActionDispatcher).application as ToolboxApplication,
                    (primary as ConfigProvider<*>).get() as DatabaseConfig)
            }
        }
    }

    /**
     * Kind 20 stores the upstream disposable in the shared reference without disposing the one it
     * replaces; if that reference is already disposed, d is disposed at once. Other kinds hand d
     * straight to the downstream single observer.
     */
    override fun onSubscribe(d: Disposable) {
        when (kind) {
            20 -> {
                DisposableHelper.replace(secondary as AtomicReference<Disposable>, d)
                return
            }
            else -> {
                return (secondary as SingleResultObserver<Any>).onSubscribe(d)
            }
        }
    }

    /**
     * Maps the value with primary and passes it downstream. A thrown error or a null result goes
     * to onError, except fatal errors such as VirtualMachineError, which throwIfFatal rethrows.
     */
    override fun onSuccess(t: Any) {
        val v: Any
        try {
            v = Objects.requireNonNull<Any>((primary as Mapper<Any, Any>?)!!.apply(t),
                "The mapper function returned a null value.")
        } catch (ex: Throwable) {
            FatalErrors.throwIfFatal(ex)
            onError(ex)
            return
        }
        (secondary as SingleResultObserver<Any>?)!!.onSuccess(v)
    }

    /**
     * Kind 20 reports errors to the completable observer in primary; every other kind reports them
     * to the single observer in secondary.
     */
    override fun onError(e: Throwable) {
        when (kind) {
            20 -> {
                return (primary as CompletionObserver?)!!.onError(e)
            }
            else -> {
                (secondary as SingleResultObserver<Any>?)!!.onError(e)
                return
            }
        }
    }

    /**
     * Completion always goes to the completable observer in primary, whatever the kind.
     */
    override fun onComplete() {
        return (primary as CompletionObserver?)!!.onComplete()
    }

    /**
     * Steps backward and returns the first boundary whose preceding character is not whitespace.
     * In "ab  cd" from 6, it finds 4 (char 3 is a space), then 2 (char 1 is 'b'), so the result is
     * 2.
     */
    override fun previousWordStart(offset: Int): Int {
        var itr = offset
        while (true) {
            val wordIterator = this.primary as androidx.compose.ui.text.input.x_2
            wordIterator.a(itr)
            itr = (wordIterator.g as BreakIterator).preceding(itr)
            // Returning at 0 also keeps itr - 1 below from indexing position -1.
            if (itr == BreakIterator.DONE || itr == 0) return BreakIterator.DONE
            if (!Character.isWhitespace((secondary as CharSequence)[itr - 1])) {
                return itr
            }
        }
    }

    /**
     * The same backward walk, but it tests the character at the boundary itself and does not stop
     * at 0. In "ab  cd" from 4, it finds 2 (a space), then 0 ('a'), so the result is 0.
     */
    override fun previousNonWhitespace(offset: Int): Int {
        var itr = offset
        while (true) {
            val wordIterator = this.primary as androidx.compose.ui.text.input.x_2
            wordIterator.a(itr)
            itr = (wordIterator.g as BreakIterator).preceding(itr)
            if (itr == BreakIterator.DONE) return BreakIterator.DONE
            if (!Character.isWhitespace((secondary as CharSequence)[itr])) {
                return itr
            }
        }
    }

    /**
     * Forward walk that returns the first boundary whose preceding character is not whitespace. In
     * "ab  cd" from 2, it finds 4 (char 3 is a space), then 6 (char 5 is 'd'), so the result is 6.
     */
    override fun nextWordEnd(offset: Int): Int {
        var itr = offset
        while (true) {
            val wordIterator = this.primary as androidx.compose.ui.text.input.x_2
            wordIterator.a(itr)
            itr = (wordIterator.g as BreakIterator).following(itr)
            if (itr == BreakIterator.DONE) return BreakIterator.DONE
            if (!Character.isWhitespace((secondary as CharSequence)[itr - 1])) {
                return itr
            }
        }
    }

    /**
     * Posts one task to the handler's looper. Status 0 sends event.value to the callback, and any
     * other status sends the status code through a different task.
     */
    fun dispatchMessage(event: StatusResult) {
        val status = event.status
        val handler = primary as Handler
        val callback = secondary as MultiTaskHandler
        if (status == 0) {
            handler.post(b1.g(callback, event.value, 15))
        } else {
            handler.post(androidx.viewpager2.widget.t(status, 7, callback))
        }
    }

    /**
     * The first call reads the metadata of the TransportBackendDiscovery service and caches a map
     * in primary. Each key is a trimmed, comma-separated entry from a "backend:" metadata value,
     * and its value is the key text after "backend:". For example, "backend:cct" = "a, b" yields
     * {a=cct, b=cct}. The value found for backendName is then loaded as a class and built with its
     * no-argument constructor.
     */
    @Suppress("DEPRECATION")
    fun createBackendFactory(backendName: String): CctBackendFactory? {
        if (this.primary == null) {
            var metadata: BaseBundle? = null
            try {
                val packageManager: PackageManager? =
                    (this.secondary as Context).getPackageManager()
                if (packageManager != null) {
                    val info: ServiceInfo? = packageManager.getServiceInfo(
                        ComponentName(
                            this.secondary as Context,
                            TransportBackendDiscovery::class.java
                        ),
                        PackageManager.GET_META_DATA
                    )
                    if (info != null) {
                        metadata = info.metaData
                    }
                }
            } catch (ignored: PackageManager.NameNotFoundException) {
            }
            val backends: Map<String, String>
            if (metadata == null) {
                backends = Collections.emptyMap()
            } else {
                val names = HashMap<String, String>()
                for (key: String in metadata.keySet()) {
                    val value = metadata.get(key)
                    if (value is String && key.startsWith("backend:")) {
                        for (factoryName: String in value.split(",")) {
                            // Trims spaces and control characters and drops empty entries, so "a,,
                            // b " yields a and b.
                            val trimmedName = factoryName.trim { it <= ' ' }
                            if (trimmedName.isNotEmpty()) {
                                names[trimmedName] = key.substring("backend:".length)
                            }
                        }
                    }
                }
                backends = names
            }
            // The map is cached even when empty, so the package manager is not queried again while
            // primary keeps it.
            this.primary = backends
        }
        val name: String? = (this.primary as Map<*, *>).get(backendName) as String?
        if (name == null) {
            return null
        }
        // A missing class, a missing or inaccessible no-argument constructor, or a failing
        // constructor all end in the null return below, as does an unknown name.
        try {
            val factoryClass: Class<out CctBackendFactory?>? =
                Class.forName(name).asSubclass(CctBackendFactory::class.java)
            val ctor: Constructor<out CctBackendFactory?>? = factoryClass!!.getDeclaredConstructor()
            return ctor!!.newInstance()
        } catch (e: ClassNotFoundException) {
            StringBuilder("Class ").append(name).append(" is not found.")
        } catch (e: IllegalAccessException) {
            StringBuilder("Could not instantiate ").append(name).append(".")
        } catch (e: InstantiationException) {
            StringBuilder("Could not instantiate ").append(name).append(".")
        } catch (e: NoSuchMethodException) {
            "Could not instantiate " + name
        } catch (e: InvocationTargetException) {
            "Could not instantiate " + name
        }
        return null
    }

    /**
     * Returns every stored support document whose productId column equals productId, read through
     * the helper's ORMLite DAO; the list is empty when none match.
     */
    fun queryDocumentsByProduct(productId: Int): List<SupportDocument> {
        return ((this.secondary as ActionDispatcher).delegate as WELSAFENDatabaseHelper)
            .getDao<Dao<SupportDocument, Any>, SupportDocument>(SupportDocument::class.java)
            .queryBuilder().where().eq("productId", productId).query()
    }

    companion object {
        @JvmStatic
        fun hasLocalFile(document: SupportDocument): Boolean {
            return document.getLocalUrl() != null && File(document.getLocalUrl()!!).exists()
        }
    }

    /**
     * On a successful file delete it clears the stored path, saves the record and reports success
     * to the view model, callback and primaryCallback. When the file cannot be deleted, or saving
     * throws SQLException, all three are told of the failure; any that is null is skipped.
     */
    fun deleteDocument(support: SupportDocument) {
        try {
            if (File(support.getLocalUrl()).delete()) {
                // Clearing the path before saving means the stored record no longer points at the
                // deleted file.
                support.setLocalUrl(null)
                saveDocument(support)
                val activeViewModel = (primary as SupportDocumentsViewModel?)
                activeViewModel?.closeAndFinish()
                callback?.onRemoveComplete()
                primaryCallback?.onSuccess()
            } else {
                val activeViewModel = (primary as SupportDocumentsViewModel?)
                activeViewModel?.notifyFailure()
                callback?.onFailed()
                primaryCallback?.onFailure()
            }
        } catch (e: SQLException) {
            e.printStackTrace()
            (primary as SupportDocumentsViewModel?)?.notifyFailure()
            callback?.onFailed()
            primaryCallback?.onFailure()
        }
    }

    /** The support documents screen's name for deleteDocument. */
    fun deleteLocalDocument(support: SupportDocument) = deleteDocument(support)

    /**
     * Creates the record when the dispatcher finds no stored match, and otherwise updates the
     * existing row, so the table never gains a duplicate. A null argument does nothing. An
     * SQLException from the DAO reaches the caller, and deleteDocument catches it.
     */
    fun saveDocument(supportDocument: SupportDocument?) {
        if (supportDocument != null) {
            val persistedDocument = (this.secondary as ActionDispatcher)
                .findSupportDocumentByUrl(supportDocument)
            val helper = (secondary as ActionDispatcher).delegate as WELSAFENDatabaseHelper
            if (persistedDocument == null) {
                helper.getDao<Dao<SupportDocument, Any>, SupportDocument>(SupportDocument::class.java)
                    .create(supportDocument)
                supportDocument.getTitle()
            } else {
                // Copying the stored id makes update write to the existing row.
                supportDocument.id = persistedDocument.id
                helper.getDao<Dao<SupportDocument, Any>, SupportDocument>(SupportDocument::class.java)
                    .update(supportDocument)
                supportDocument.getTitle()
            }
        }
    }
}
