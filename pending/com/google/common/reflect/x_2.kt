package com.google.common.reflect

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import listeners.LifecycleObserver

/**
 * One holder for several small jobs. The constructor used sets the kind `c`, and `c` says what the
 * three slots d, e and f hold:
 * - 0: the support documents' session: the application (d), its data source (e, a q2_2 with the
 *   api service, the account manager and the status reporter) and the download progress handler
 *   (f), set by the screen;
 * - 15: the firmware updater's dependencies: the account manager (d) and the OAuth client (e);
 * - 28: the welcome screen's managers: the tool manager (d), the location settings helper (e) and
 *   the upload queue (f); the screen hands it on as its permission listener.
 * As a stream step (apply) it throws UnsupportedOperationException: the steps its callers chain it
 * as (kinds 18, 26 and 27) can't be read from them.
 */
class x_2(@JvmField val c: Int) : LifecycleObserver, Function<Any, ObservableSource<Any>> {
    @JvmField
    var d: Any? = null
    @JvmField
    var e: Any? = null
    @JvmField
    var f: Any? = null

    constructor(d: Any?, c: Int, e: Any?, f: Any?) : this(c) {
        this.d = d
        this.e = e
        this.f = f
    }

    constructor(d: Any?, e: Any?) : this(0) {
        this.d = d
        this.e = e
    }

    override fun apply(t: Any): ObservableSource<Any> = throw UnsupportedOperationException("x_2 kind $c")
}
