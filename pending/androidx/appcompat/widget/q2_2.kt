package androidx.appcompat.widget

import app.di.AppComponent
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher
import com.welsafen.softwaresolutions.link.managers.BleToolOperationsManager
import com.welsafen.softwaresolutions.link.model.EventCode
import com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.joda.time.format.DateTimeFormat
import schedulers.SchedulerProvider

/**
 * One class for several small jobs. The constructor used sets the kind `c`, and `c` says what the
 * four slots d, e, f and g hold:
 * - 16 (the default): the subject of an analytics event: product id (d), product name (e),
 *   locale (f) and extra properties (g), read by AnalyticsTracker;
 * - 0: the tool scope: the app component (d) and the module that holds the selected tool (e);
 * - 12: the event codes history: the tool operations (e), the running observer (f), the host
 *   (g) and the list shown, f();
 * - 15: the support document screen: the document (d) and its handler (e);
 * - any other kind: four slots that the caller fills and reads back.
 */
class q2_2 {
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

    constructor(component: AppComponent, toolModule: ActionDispatcher) {
        this.c = 0
        this.d = component
        this.e = toolModule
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
        ((e as BleToolOperationsManager).readEventCodesHistory() as Observable<Any>)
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
}
