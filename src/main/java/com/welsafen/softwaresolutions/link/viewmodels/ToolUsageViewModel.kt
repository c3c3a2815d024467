/*
 * Backs the tool usage screens in two modes chosen by constructor: press tools (mode 0) and RP251
 * generic tools (mode 1). The mode decides which real classes sit in the fields typed Any, and
 * methods cast them back, so a call made in the other mode fails with ClassCastException. For
 * RP251 tools, syncUsageData runs a Bluetooth usage download that is cached and shared on the tool
 * session, and then a cloud sync, both feeding the observer in pendingFetch. startStatusUpdates
 * keeps a retrying characteristic read feeding syncObserver. Both modes fill usageList in place
 * from stored daily usage rows: loadDailyUsage does this for RP251 tools and reloadUsageList for
 * press tools.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import android.app.Activity
import bluetooth.Rp251Uuids
import com.welsafen.softwaresolutions.link.fragments.CleanupTask
import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler
import com.welsafen.softwaresolutions.link.fragments.ToolDetailsSyncListener
import com.welsafen.softwaresolutions.link.fragments.UsageRefreshRunnable
import com.welsafen.softwaresolutions.link.managers.AccountManager
import com.welsafen.softwaresolutions.link.managers.ToolListSyncManager as CloudSyncManager
import com.welsafen.softwaresolutions.link.managers.ToolListSyncManager as CloudSyncManagerImpl
import scanning.BleToolManager as ConnectivityMonitor
import com.welsafen.softwaresolutions.link.managers.ToolDataManager as GenericToolBleManager
import com.welsafen.softwaresolutions.link.managers.PressToolRepository
import com.welsafen.softwaresolutions.link.managers.ProductRepository
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager
import com.welsafen.softwaresolutions.link.managers.ResultMapper
import com.welsafen.softwaresolutions.link.managers.ToolParameterWriter as Rp251CommunicationManager
import com.welsafen.softwaresolutions.link.managers.BleOperationManager as ToolBleOperationsManager
import com.welsafen.softwaresolutions.link.managers.asStep
import com.welsafen.softwaresolutions.link.viewmodels.ToolDataViewModel as DailyUsageEntry
import com.welsafen.softwaresolutions.link.viewmodels.ToolUsageObserver as ToolObserver
import com.welsafen.softwaresolutions.link.viewmodels.ModelHolder as ToolSessionListener
import com.welsafen.softwaresolutions.link.managers.ToolCommandResultMapper
import com.welsafen.softwaresolutions.link.managers.ToolDownloadEndTask
import com.welsafen.softwaresolutions.link.managers.DailyUsageRepository as ToolLogService
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationPresenter as Rp251ToolSession
import com.welsafen.softwaresolutions.link.model.DailyUsage
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool
import com.welsafen.softwaresolutions.link.model.dto.LastSeenRP251ToolDto
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority
import com.welsafen.softwaresolutions.link.model.genericTool.ReadRP251UsageDataBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadRp251UsageDataBleOperation
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import helpers.GenericToolHelper
import org.joda.time.DateTime
import communication.ConnectionListenerRegistry
import presenters.ToolUsagePresenter
import java.io.Serializable
import java.sql.SQLException
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * Serves two kinds of tools: mode 0 for press tools, mode 1 for RP251 generic tools.
 * Several fields hold different objects depending on the mode.
 */
class ToolUsageViewModel : ToolUsagePresenter, GenericToolController {

    /**
     * Set only by the constructors (1 for the RP251 one, 0 for the press-tool one) and never
     * changed afterwards.
     */
    val mode: Int

    // Mode 1: the RP251 communication manager; mode 0: the class's simple name.
    val communicationManager: Any
    /**
     * The RP251 mode queries its DAO directly, and press mode calls getDailyUsages on it.
     */
    val usageRepository: ToolLogService

    // Mode 1: Rp251ToolSession; mode 0: ConnectionListenerRegistry.
    val toolSession: Any
    /**
     * Queried with the tool's serial number in resumeStatusUpdates and with the press tool's MAC
     * address in isToolConnected.
     */
    val connectivityMonitor: ConnectivityMonitor

    // Mode 1: RegisteredToolManager; mode 0: PressToolRepository.
    val toolStore: Any
    val database: ProductRepository
    /**
     * Created empty by the press-tool constructor. In RP251 mode it is created and filled on the
     * first getUsageEntries call.
     */
    @JvmField
    var usageList: ArrayList<Any?>? = null
    val accountManager: AccountManager
    @JvmField
    val cloudSyncManager: CloudSyncManager

    // Mode 1: flag asking for another sync; mode 0: the selected press tool.
    @JvmField
    var pressTool: Serializable? = null

    /**
     * Observer of the running RP251 usage sync. When it is non-null and not disposed,
     * syncUsageData treats a sync as in progress.
     */
    var pendingFetch: Any? = null
    @JvmField
    var selectedTool: Any? = null
    var fragment: Any? = null
    @JvmField
    var listener: Any? = null
    @JvmField
    var syncObserver: DisposableObserver<*>? = null
    // The usage screens' BLE scan callback (a ScanCallbackDispatcher) on the tool session, and the
    // cloud sync receiver a screen registered for this view model.
    @JvmField
    var scanCallback: Any? = null
    @JvmField
    var cloudSyncReceiver: Any? = null

    override fun onAttached() {}

    /**
     * Both observers are disposed and then set to null, so the next startStatusUpdates or
     * syncUsageData call subscribes again instead of treating the old work as still running.
     */
    override fun disposeSubscriptions() {
        val usageObserver = pendingFetch as ToolObserver?
        if (usageObserver != null && !usageObserver.isDisposed) {
            usageObserver.dispose()
        }
        pendingFetch = null
        val statusObserver = syncObserver as ToolObserver?
        if (statusObserver != null && !statusObserver.isDisposed) {
            statusObserver.dispose()
        }
        syncObserver = null
    }

    /**
     * Press mode reports a sync when either the connection registry or the cloud sync manager is
     * syncing. RP251 mode reads the AtomicBoolean held in the session's toolManager field.
     */
    override fun isSyncInProgress(): Boolean {
        return if (mode == 0) {
            (toolSession as ConnectionListenerRegistry).isSyncing() ||
                    (cloudSyncManager as CloudSyncManagerImpl).syncing
        } else {
            ((toolSession as Rp251ToolSession).toolManager as AtomicBoolean).get()
        }
    }

    /**
     * A SQLException is printed and turned into null, so callers see a failed query the same way
     * as a missing product.
     */
    override fun getProduct(serverId: Int): Product? {
        return try {
            database.findProductByServerId(serverId)
        } catch (e: SQLException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread. retry() resubscribes after
     * every error without a limit, so the read continues until the observer is disposed.
     */
    override fun startStatusUpdates() {
        val statusObserver = syncObserver as ToolObserver?
        if (statusObserver == null || statusObserver.isDisposed) {
            syncObserver = ToolObserver(this, 0)
            // This cast holds only in RP251 mode; in press mode communicationManager is a String.
            val manager = communicationManager as Rp251CommunicationManager
            manager.bleQueue.read(
                Rp251Uuids.serviceUuid, Rp251Uuids.characteristicUuid
            ).map(ToolCommandResultMapper(manager, 2)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).retry()
                .subscribe(syncObserver as ToolObserver)
        }
    }

    override fun loadDailyUsage() {
        val typedTool = selectedTool as RegisteredBLEGenericTool? ?: return
        val entries = ArrayList<DailyUsageEntry>()
        val usages = ArrayList<DailyUsage>()
        // Returns only this tool's rows, newest startDate first because ascending is false.
        usages.addAll(
            usageRepository.database.databaseHelper.getDao(DailyUsage::class.java)
                .queryBuilder().orderBy("startDate", false)
                .where().eq("registeredBleGenericTool", typedTool.id).query()
        )
        for (usage in usages) {
            entries.add(
                DailyUsageEntry(
                    usage.startDate, usage.endDate, usage.totalCycles
                )
            )
        }
        // The shared list is cleared and refilled in place. When usageList is still null, the
        // first getUsageEntries call creates it and runs this method once more from inside, and
        // this clear then drops that inner result before the entries are added.
        getUsageEntries().clear()
        getUsageEntries().addAll(entries)
    }

    override fun syncUsageData() {
        // While a sync is running, a second request only sets the AtomicBoolean held in pressTool
        // to ask for another sync; no second download starts.
        val usageObserver = pendingFetch as ToolObserver?
        if (usageObserver != null && !usageObserver.isDisposed) {
            (pressTool as AtomicBoolean).set(true)
        } else {
            // Assigned before any work starts, so a call arriving meanwhile takes the branch
            // above.
            pendingFetch = ToolObserver(this, 1)
            val callback = reportCallback
            if (callback != null) {
                val usageFragment = callback.context
                val activity: Activity? = usageFragment.activity
                if (activity != null) {
                    activity.runOnUiThread(UsageRefreshRunnable(usageFragment, 6))
                }
            }
            val typedTool = selectedTool as RegisteredBLEGenericTool?
            if (typedTool != null) {
                val session = toolSession as Rp251ToolSession
                // The session caches the download, so screens that ask at the same time share one
                // Bluetooth read. A new chain is built only when none is cached.
                var downstream = session.usageDownload as Observable<*>?
                if (downstream == null) {
                    // Both values go to ToolDownloadEndTask when the download completes.
                    // downloadedCount is a mutable box that a step inside the chain updates.
                    val startMillis = System.currentTimeMillis()
                    val downloadedCount = Ref.IntRef()
                    val operation = ReadRp251UsageDataBleOperation(
                        System.currentTimeMillis(),
                        "ReadRp251UsageDataBleOperation",
                        BleOperationPriority.LOW,
                        session.toolDevice as GenericToolBleManager,
                        typedTool
                    )
                    // takeUntil emits the first result that passes the completion filter and then
                    // completes. share() keeps a single upstream subscription while at least one
                    // subscriber remains.
                    downstream = (session.operationsManager as ToolBleOperationsManager).executeOperationAsync(
                        operation,
                        ReadRP251UsageDataBleOperationResult::class
                    ).doOnSubscribe(FragmentActionHandler(session, 27))
                        .doFinally(CleanupTask(session, 6))
                        .concatMap(ResultMapper.RP251_USAGE_WRAP.asStep())
                        .concatMap(ResultMapper.RP251_USAGE_COMPLETE_FILTER.asStep())
                        .concatMap(
                            FragmentActionHandler(
                                downloadedCount,
                                28
                            ).asStep()
                        )
                        .takeUntil(ResultMapper.RP251_USAGE_COMPLETE_FILTER)
                        .doOnComplete(
                            ToolDownloadEndTask(
                                session, typedTool, startMillis, downloadedCount
                            )
                        )
                        .share()
                    session.usageDownload = downstream
                }
                // concat subscribes to the cloud sync only after the Bluetooth download completes,
                // so a download error skips the cloud sync and reaches the observer's onError.
                // doFinally runs after completion, error or disposal.
                Observable.concat(
                    downstream,
                    (cloudSyncManager as CloudSyncManagerImpl)
                        .syncGenericTool(selectedTool as RegisteredBLEGenericTool)
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(
                        CleanupTask(this, 19)
                    )
                    .subscribe(
                        pendingFetch as ToolObserver
                    )
            }
        }
    }

    /**
     * The session started a usage download: the screen shows the sync and keeps the screen on.
     */
    fun notifySubscribed() {
        (fragment as ToolDetailsSyncListener?)?.onEmpty()
    }

    override fun setTool(tool: RegisteredBLEGenericTool) {
        selectedTool = tool
    }

    override fun release() {}

    /**
     * Each mode returns the earlier of the last Bluetooth sync and the last daily-usage sync, or
     * whichever one is set; when both are equal the daily-usage value wins. For example, Bluetooth
     * at 10:00 and daily usage at 12:00 give 10:00.
     */
    override fun getLastSyncDate(): DateTime? {
        return if (mode == 0) {
            var date: DateTime? = null
            val typedTool = pressTool as RegisteredBLEPressTool?
            if (typedTool != null) {
                val serialNumber = typedTool.serialNumber
                val connectedToolModel =
                    (pressTool as RegisteredBLEPressTool).connectedToolModel
                // The tool is looked up again in the repository, so the timestamps come from
                // storage rather than from the held object.
                val toolFromDb =
                    (toolStore as PressToolRepository).findTool(connectedToolModel, serialNumber)
                if (toolFromDb != null) {
                    val lastBleSyncDate = toolFromDb.lastBleSyncDate
                    val dailyUsageLastSyncTimestamp = toolFromDb.dailyUsageLastSyncTimestamp
                    if ((lastBleSyncDate != null && dailyUsageLastSyncTimestamp == null) ||
                        ((lastBleSyncDate != null ||
                                dailyUsageLastSyncTimestamp == null) &&
                                lastBleSyncDate != null &&
                                lastBleSyncDate.isBefore(dailyUsageLastSyncTimestamp))
                    ) {
                        date = lastBleSyncDate
                    } else {
                        date = dailyUsageLastSyncTimestamp
                    }
                }
            }
            date
        } else {
            val typedTool = selectedTool as RegisteredBLEGenericTool?
            var date2: DateTime? = null
            if (typedTool != null) {
                val serialNumber = typedTool.serialNumber
                val connectedToolModel = typedTool.connectedToolModel
                val tool = (toolStore as RegisteredToolManager).findTool(
                    serialNumber, connectedToolModel, true
                )
                if (tool != null) {
                    // In RP251 mode the stored timestamps are strings parsed by DateTime.parse; a
                    // null string leaves that side null.
                    val dto = GenericToolHelper.getLastSeenDto(tool) as LastSeenRP251ToolDto
                    val date: DateTime? = if (dto.lastBleSyncDate != null) {
                        DateTime.parse(dto.lastBleSyncDate)
                    } else {
                        null
                    }
                    if (dto.dailyUsageLastSyncTimestamp != null) {
                        date2 = DateTime.parse(dto.dailyUsageLastSyncTimestamp)
                    }
                    if (date != null && date2 == null ||
                        (date != null || date2 == null) && date != null &&
                        date.isBefore(date2)
                    ) {
                        date2 = date
                    }
                }
            }
            date2
        }
    }

    override fun getModelNumber(): String {
        return accountManager.getLocaleCode()
    }

    override fun onTeardown() {}

    /**
     * Status reads start only for a selected tool that the connectivity monitor reports as
     * connected; in every other case nothing happens.
     */
    override fun resumeStatusUpdates() {
        val typedTool = selectedTool as RegisteredBLEGenericTool?
        if (typedTool != null) {
            val serialNumber = typedTool.serialNumber
            if (connectivityMonitor.isConnected(serialNumber)) {
                startStatusUpdates()
            }
        }
    }

    override fun registerListener() {
        // A new listener is made on each call, and the listener field keeps only the latest one.
        val sessionListener = ToolSessionListener(this)
        listener = sessionListener
        ((toolSession as Rp251ToolSession).pendingItems as ArrayList<Any>).add(sessionListener)
    }

    override fun setCallback(callback: ToolDetailsSyncListener?) {
        fragment = callback
    }

    // The RP251 usage report widget (UsageReportFragment) drives this model as a
    // GenericToolController; each member hands on to the presenter member that does its job.
    var reportCallback: com.welsafen.softwaresolutions.link.fragments.UsageSyncListener? = null

    override fun setCallback(callback: com.welsafen.softwaresolutions.link.fragments.UsageSyncListener) {
        reportCallback = callback
    }

    override fun hasTool(): Boolean = isSyncInProgress()

    override fun getProducts(): MutableList<DailyUsageEntry> =
        getUsageEntries() as MutableList<DailyUsageEntry>

    override fun startScan() = startStatusUpdates()

    override fun stopScan() = loadDailyUsage()

    override fun connect() = syncUsageData()

    override fun save() {}

    override fun register() = registerListener()

    override fun delete() = unregisterListener()

    override fun getPurchasedDate(): DateTime? = getLastSyncDate()

    /**
     * The position is passed through unchanged as the product's server id.
     */
    override fun getProductAt(position: Int): Product? = getProduct(position)

    override fun refresh() = disposeSubscriptions()

    /**
     * Usable only in press mode, where toolSession is a ConnectionListenerRegistry. The status
     * observer is stopped only when neither the registry nor isSyncInProgress reports a sync.
     */
    override fun stopSyncIfIdle() {
        if (!(toolSession as ConnectionListenerRegistry).isSyncing() && !isSyncInProgress()) {
            val observer = syncObserver as ToolObserver?
            if (observer != null && !observer.isDisposed) {
                observer.dispose()
            }
            syncObserver = null
        }
    }

    override fun getTool(): RegisteredBLEGenericTool {
        return selectedTool as RegisteredBLEGenericTool
    }

    override fun unregisterListener() {
        val sessionListener = listener as ToolSessionListener?
        val session = toolSession as Rp251ToolSession
        if (sessionListener != null) {
            (session.pendingItems as ArrayList<Any>).remove(sessionListener)
        }
    }

    /**
     * Same check and disposal as stopSyncIfIdle.
     */
    override fun stopSyncWhenDone() {
        if (!(toolSession as ConnectionListenerRegistry).isSyncing() && !isSyncInProgress()) {
            val observer = syncObserver as ToolObserver?
            if (observer != null && !observer.isDisposed) {
                observer.dispose()
            }
            syncObserver = null
        }
    }

    /**
     * Created on first use and filled by loadDailyUsage, so RP251 callers always get a list. The
     * !! holds because the list is assigned just above.
     */
    override fun getUsageEntries(): MutableList<Any?> {
        if (usageList == null) {
            usageList = ArrayList()
            loadDailyUsage()
        }
        return usageList!!
    }

    fun isToolConnected(): Boolean {
        // Returns false when no press tool is selected, without asking the monitor.
        val typedTool = pressTool as RegisteredBLEPressTool?
        return typedTool != null && connectivityMonitor.isConnected(typedTool.macAddress)
    }

    /** A press tool's usage can be read over Bluetooth only while it is connected. */
    fun canSync(): Boolean = isToolConnected()

    /** The usage widget's first load: the press tool's usage rows from storage. */
    fun load() = reloadUsageList()

    /** After a finished sync the usage widget reads the tool and its usage again. */
    fun reload() = refreshLists()

    /** After a cloud sync: the selected tool and its usage list are read again from storage. */
    fun refreshLists() {
        reloadSelectedTool()
        reloadUsageList()
    }

    fun reloadSelectedTool() {
        val typedTool = pressTool as RegisteredBLEPressTool?
        if (typedTool != null) {
            val serialNumber = typedTool.serialNumber
            val connectedToolModel =
                (pressTool as RegisteredBLEPressTool).connectedToolModel
            // Replaces the held tool with the stored copy. If the repository finds none, pressTool
            // becomes null and the date and sync checks then treat it as absent.
            pressTool = (toolStore as PressToolRepository).findTool(connectedToolModel, serialNumber)
        }
    }

    fun reloadUsageList() {
        // Press mode only; its constructor creates the list that the !! relies on.
        val list = usageList!!
        list.clear()
        try {
            list.addAll(
                usageRepository.getDailyUsages(pressTool as RegisteredBLEPressTool?)
            )
            // The rows' own compareTo sorts them ascending, and the reverse makes the order
            // descending. After a SQLException the list stays empty because it was cleared first.
            Collections.sort(list as MutableList<Comparable<Any>>)
            Collections.reverse(list)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * RP251 mode. pressTool starts as an unset AtomicBoolean, which syncUsageData uses as its
     * "sync again" flag.
     */
    constructor(
        communicationManager: Rp251CommunicationManager,
        toolSession: Rp251ToolSession,
        accountManager: AccountManager,
        productRepository: ProductRepository,
        connectivityMonitor: ConnectivityMonitor,
        usageRepository: ToolLogService,
        registeredToolManager: RegisteredToolManager,
        cloudSyncManager: CloudSyncManager
    ) {
        mode = 1
        this.communicationManager = communicationManager
        this.toolSession = toolSession
        this.accountManager = accountManager
        this.database = productRepository
        this.connectivityMonitor = connectivityMonitor
        this.usageRepository = usageRepository
        this.toolStore = registeredToolManager
        this.cloudSyncManager = cloudSyncManager
        pressTool = AtomicBoolean(false)
    }

    /**
     * Press mode. communicationManager holds only the class's simple name, and pressTool stays
     * null until a press tool is assigned.
     */
    constructor(
        connectivityMonitor: ConnectivityMonitor,
        toolStore: PressToolRepository,
        usageRepository: ToolLogService,
        connectionListenerRegistry: ConnectionListenerRegistry,
        productRepository: ProductRepository,
        accountManager: AccountManager,
        cloudSyncManager: CloudSyncManager
    ) {
        mode = 0
        this.communicationManager = ToolUsageViewModel::class.java.simpleName
        this.usageRepository = usageRepository
        this.toolSession = connectionListenerRegistry
        this.connectivityMonitor = connectivityMonitor
        this.toolStore = toolStore
        this.database = productRepository
        this.usageList = ArrayList()
        this.accountManager = accountManager
        this.cloudSyncManager = cloudSyncManager
    }
}
