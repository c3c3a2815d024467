package com.google.common.reflect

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
 */
class x_2(@JvmField val c: Int) : LifecycleObserver {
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
}
