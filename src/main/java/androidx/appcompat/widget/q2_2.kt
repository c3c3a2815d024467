package androidx.appcompat.widget

import app.di.AppComponent
import app.emoji.KindedFactory
import app.inject.ProviderRef
import app.link.repository.PressToolTriggerLogRepository
import com.welsafen.softwaresolutions.link.managers.BleScanSource
import com.welsafen.softwaresolutions.link.managers.PressToolConnection
import com.welsafen.softwaresolutions.link.managers.PressToolTriggerLogDao
import com.welsafen.softwaresolutions.link.managers.TriggerLogSyncer
import com.welsafen.softwaresolutions.link.viewmodels.ToolUsageViewModel
import communication.CommunicationManager
import communication.ConnectionListenerRegistry
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher
import com.welsafen.softwaresolutions.link.model.EventCode
import com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import com.welsafen.softwaresolutions.link.viewmodels.DrainCleanerGraphEncoder
import com.welsafen.softwaresolutions.link.viewmodels.DrainCleanerRunViewModel
import com.welsafen.softwaresolutions.link.viewmodels.RecordEntry
import com.welsafen.softwaresolutions.link.viewmodels.ValueRecord
import kotlin.jvm.internal.Ref
import org.joda.time.DateTime
import org.joda.time.Seconds
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import java.util.Locale
import schedulers.SchedulerProvider

/**
 * One class for several small jobs. The constructor used sets the kind `c`, and `c` says what the
 * four slots d, e, f and g hold:
 * - 16 (the default): the subject of an analytics event: product id (d), product name (e),
 *   locale (f) and extra properties (g), read by AnalyticsTracker;
 * - 0: the tool scope: the app component (d), the module that holds the selected tool (e) and
 *   the providers of the tool's trigger log sync (f) and of the scanner (g);
 * - 12: the event codes history: the tool operations (e), the running observer (f), the host
 *   (g) and the list shown, f();
 * - 10: a drain cleaner run's row: the run's view model (d), whether to show metric units (e),
 *   the time (f) and date (g) formats; apply takes the processed run data;
 * - 11: the same row's compact chart, made after kind 10 from the row (apply's input);
 * - 15: the support document screen: the document (d) and its handler (e);
 * - any other kind: four slots that the caller fills and reads back.
 */
class q2_2 : i6.o_2<Any?, Any>, lifecycle.ToolFilter {
    @JvmField
    var d: Any? = null
    @JvmField
    var e: Any? = null
    @JvmField
    var f: Any? = null
    @JvmField
    var g: Any? = null
    @JvmField
    val c: Int

    /** The rows of the event codes history (kind 12). */
    private val items = ArrayList<Any?>()

    @JvmOverloads
    constructor(d: Any?, e: Any?, f: Any?, g: Any?, c: Int = 16) {
        this.d = d
        this.e = e
        this.f = f
        this.g = g
        this.c = c
    }

    /** The slots stay empty; the caller fills them. */
    constructor(c: Int, unused: Boolean) {
        this.c = c
    }

    constructor(c: Int) {
        this.c = c
    }

    /**
     * Kind 0, one press tool's scope: besides the component (d) and the tool's module (e), the
     * providers its screens read, each making its object once: the tool's trigger log sync (f),
     * which talks to the tool through the communication manager that the tool's type needs, and
     * the scanner of nearby tools (g).
     */
    constructor(component: AppComponent, toolModule: ActionDispatcher) {
        this.c = 0
        this.d = component
        this.e = toolModule
        val communicationManager = lazy {
            KindedFactory(toolModule, 0, ProviderRef { component.bleClientProvider.get() },
                ActionDispatcher(component.appModule, 23)).get() as CommunicationManager
        }
        // A PT10 press tool's logs are found by searching its memory for the newest and oldest
        // untagged entries (PressToolSyncManager2); the other press tools' by position.
        val triggerLogSync = lazy {
            val logDao = PressToolTriggerLogDao(component.createBleHelper(), PressToolTriggerLogRepository(component.createLinkDatabaseHelper()))
            if (communicationManager.value is com.welsafen.softwaresolutions.link.managers.PressToolCommunicationManager2) {
                com.welsafen.softwaresolutions.link.managers.PressToolSyncManager2(
                    logDao, component.locationTrackerProvider.get(), component.createSettingsStore(),
                    component.createUserProfileRepo(), component.analyticsTrackerProvider.get(), communicationManager.value
                )
            } else {
                TriggerLogSyncer(
                    logDao, component.locationTrackerProvider.get(), component.createSettingsStore(), component.createUserProfileRepo(),
                    component.analyticsTrackerProvider.get(), communicationManager.value
                )
            }
        }
        val scanner = lazy { component.createUploadQueue() }
        // The tool's screens read its status through the shared exchange, from this tool's manager.
        component.serviceExchange().connection = object : PressToolConnection {
            override fun observeStatusUpdates() = communicationManager.value.observeStatusUpdates()
            override fun requestParameter(parameter: com.welsafen.softwaresolutions.link.model.BLEToolParameter): io.reactivex.rxjava3.core.Observable<*> = communicationManager.value.requestParameter(parameter)
            override fun writeParameter(parameter: com.welsafen.softwaresolutions.link.model.BLEPressToolParameter): io.reactivex.rxjava3.core.Observable<*> = communicationManager.value.writeParameter(parameter)
            override fun authenticate(password: String): io.reactivex.rxjava3.core.Observable<*> = communicationManager.value.authenticate(password)
        }
        // The profile screens read the tool's profile list (the manager's cancel sends the profile
        // reads) and change its profile (readMemoryBlock selects one) through the same manager. A
        // list read waits while the exchange is suspended, so a control mode write goes first. It
        // also waits, as the manager's other reads do (HabemusStreamOperator 4, 15, 27), until no
        // read holds the tool's stream: each answer goes to whichever read waits for one.
        component.serviceExchange().response = object : v5.a_2 {
            val resumed = io.reactivex.rxjava3.subjects.BehaviorSubject.createDefault(true)
            @Suppress("UNCHECKED_CAST")
            override fun observe(): Observable<app.binary.ItemList> = resumed.filter { it }.take(1L)
                .concatMap { Observable.just(it).delay(100L, java.util.concurrent.TimeUnit.MILLISECONDS).concatMap(::streamFree).retry() }
                .concatMap { communicationManager.value.cancel() as Observable<app.binary.ItemList> }
            fun streamFree(value: Boolean): Observable<Boolean> =
                if (((communicationManager.value as? com.welsafen.softwaresolutions.link.managers.PressToolCommunicationManager)?.busyCount?.get() ?: 0) > 0)
                    androidx.lifecycle.f1_2.q("Stream is busy, try again later.") else Observable.just(value)
            override fun setSuspended(suspended: Boolean) = resumed.onNext(!suspended)
            @Suppress("UNCHECKED_CAST")
            override fun requestProfile(profileId: Int): Observable<Boolean> =
                communicationManager.value.readMemoryBlock(profileId) as Observable<Boolean>
        }
        this.f = dagger.internal.b_2<Any> { triggerLogSync.value }
        this.g = dagger.internal.b_2<Any> { scanner.value }
    }

    /** Kind 0: the press tool's usage view model, made from this scope. */
    fun L(): ToolUsageViewModel {
        val component = d as AppComponent
        return ToolUsageViewModel(
            (g as dagger.internal.b_2<*>).get() as BleScanSource, component.createUserProfileRepo(), component.databaseDao(),
            (f as dagger.internal.b_2<*>).get() as ConnectionListenerRegistry, component.createSettingsStore(),
            component.createToolManager(), component.mainControllerProvider.get()
        )
    }

    /**
     * Kind 0: gives a press tool's profile screen (BaseToolProfileFragment) its view model, made
     * from this scope: the tool's profile exchange, parameter writer and trigger log sync (f).
     */
    fun g(fragment: com.welsafen.softwaresolutions.link.fragments.BaseToolProfileFragment) {
        val component = d as AppComponent
        fragment.viewModel = com.welsafen.softwaresolutions.link.viewmodels.ControlModeViewModel(
            component.serviceExchange(), component.parameterWriterProvider.get(), component.pressToolRepository(),
            component.toolRepository(), component.toolLockingSyncManager(),
            (f as dagger.internal.b_2<*>).get() as ConnectionListenerRegistry,
            component.appModule.application as com.welsafen.softwaresolutions.link.ToolboxApplication,
            component.analyticsTrackerProvider.get()
        )
        // The profile widgets listen for the tool's connection and sync broadcasts through it.
        fragment.toolReceiver = com.welsafen.softwaresolutions.link.broadcastReceiver.BLEPressToolBroadcastReceiver()
    }

    /**
     * Kind 10: fills the run's row from the run data that the page's script processed: the data
     * itself (for the chart), the start date and time, the run time, and the farthest cable
     * distance in feet, or in metres when e says metric.
     */
    override fun apply(o: Any?): Any {
        when (c) {
            10 -> {
                val model = d as DrainCleanerRunViewModel
                val metric = (e as Ref.BooleanRef).element
                model.processedGraphData = o as String?
                val run = model.mDrainCleanerRun
                val start = run?.startTimestamp?.let { DateTime.parse(it) }
                if (start != null) {
                    model.startTimestamp = (f as DateTimeFormatter).print(start)
                    model.date = (g as DateTimeFormatter).print(start)
                    val stop = run.stopTimestamp?.let { DateTime.parse(it) }
                    if (stop != null) {
                        val seconds = Seconds.secondsBetween(start, stop).seconds.toLong()
                        model.totalRuntime = String.format(
                            Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60
                        )
                    }
                }
                val farthest = run?.drainCleanerRunPointList?.maxOfOrNull { it.cableDistance } ?: 0
                model.maxDistance = if (metric) {
                    String.format(Locale.US, "%.1f m", farthest * 0.3048)
                } else {
                    "$farthest ft"
                }
                return model
            }
            // Kind 6 starts the locking configuration's write to the tool with the owner's public
            // key, which the server signs the configuration for: the stored tool (d) gives its
            // model id and serial number, else the model id (e) and serial number (f) handed in.
            // g is the locking sync manager. The configuration that came in is not needed here.
            6 -> {
                val tool = d as com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool?
                val manager = g as com.welsafen.softwaresolutions.link.managers.ToolLockingSyncManager
                val keyIndex = tool?.connectedToolModel?.id ?: (e as Int? ?: 0)
                val serialNumber = tool?.serialNumber ?: (f as String? ?: "")
                return manager.getOwnerPublicKeyValue(keyIndex, serialNumber, false)
            }
            // Kind 11: the row's compact chart, which it shows while not selected, is the run data
            // that the page's script processed (kept by kind 10), base64-encoded as the run
            // details keep their detailed graph.
            11 -> {
                val model = o as DrainCleanerRunViewModel
                return Observable.just(model.processedGraphData.orEmpty()).map(DrainCleanerGraphEncoder(model, 1))
            }
            else -> throw UnsupportedOperationException("q2_2 kind $c")
        }
    }

    /** The event codes history's rows, kept in the one list that the adapter shows. */
    fun f(): ArrayList<Any?> = items

    /**
     * Reads the tool's event code history and hands it, in sections by month (newest first), to
     * a GpsTimeoutObserver of kind 1 on the main thread, which fills f() and shows the list.
     * The observer stays in f until the screen stops.
     */
    fun J() {
        val observer = GpsTimeoutObserver(this, 1)
        f = observer
        val monthFormat = DateTimeFormat.forPattern("MMMM yyyy")
        @Suppress("UNCHECKED_CAST")
        // The tool's event history, as the stored event codes that describe them (e: the tool's
        // event code repository, which reads it as the tool's protocol has it).
        ((e as androidx.compose.material3.l_2).c() as Observable<Any>)
            .map<Any> { codes ->
                val sections = LinkedHashMap<String, ArrayList<EventCode>>()
                (codes as List<*>).filterIsInstance<EventCode>()
                    .sortedByDescending { it.getEventCodeDateTime() }
                    .forEach { code ->
                        sections.getOrPut(monthFormat.print(code.getEventCodeDateTime())) { ArrayList() }.add(code)
                    }
                sections
            }
            .subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(observer)
    }

    /**
     * Kinds 13 and 14, a product's recent items from its related app (recorded utility maps, 13;
     * thermal images, 14), read from that app's content provider as RecentSketchesLoader reads the
     * sketch app's: the rows go into f() and the widget's listener (e for 13, g for 14) runs on
     * the main thread. A null or empty cursor leaves the rows empty.
     */
    fun j(activity: androidx.fragment.app.FragmentActivity) {
        items.clear()
        val app = if (c == 13) "com.welsafen.softwaresolutions.android.geolink.activities" else "com.welsafen.softwaresolutions.thermal"
        val columns = if (c == 13) arrayOf("id", "thumbnailUrl", "fileName", "timestamp")
            else arrayOf("id", "count", "thumbnailUrl", "fileName", "updatedAt")
        activity.contentResolver.query(android.net.Uri.parse("content://$app.contentProvider"), columns, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getInt(cursor.getColumnIndex("id"))
                val thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumbnailUrl"))
                val fileName = cursor.getString(cursor.getColumnIndex("fileName"))
                items.add(if (c == 13) ValueRecord().also {
                    it.id = id
                    it.thumbnailUrl = thumbnailUrl
                    it.fileName = fileName
                    it.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"))
                } else RecordEntry().also {
                    it.id = id
                    it.count = cursor.getInt(cursor.getColumnIndex("count"))
                    it.thumbnailUrl = thumbnailUrl
                    it.fileName = fileName
                    it.updatedAt = cursor.getLong(cursor.getColumnIndex("updatedAt"))
                })
            }
        }
        val listener = (if (c == 13) e else g) as Runnable?
        if (listener != null) {
            threading.MainThreadExecutor.post(listener)
        }
    }
}
