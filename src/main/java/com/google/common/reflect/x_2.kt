package com.google.common.reflect

import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.viewmodels.BaseViewModel
import com.welsafen.softwaresolutions.link.viewmodels.pendingConfigCompletionHandler
import com.welsafen.softwaresolutions.link.viewmodels.pendingConfigResultHandler
import com.welsafen.softwaresolutions.link.webservices.dto.LockingConfigurationsResponseDTO
import io.reactivex.rxjava3.core.Observable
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
 * - 27: the locking poll's step after the server's locking configurations were fetched: the
 *   poll's BleResult (d), the locking view model (e) and its tool (f).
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

    /**
     * Kind 27: a latest configuration that the server has not delivered yet is written to the
     * tool; the delivery is logged as a pending configuration's and the view is set up again.
     * Without one the round ends here.
     */
    override fun apply(t: Any): ObservableSource<Any> {
        val latest = (t as LockingConfigurationsResponseDTO).latestLockingConfiguration
        if (latest == null || latest.dateDelivered != null) return Observable.empty()
        val viewModel = e as BaseViewModel
        return Observable.create { emitter ->
            viewModel.toolRepository.applyLockingConfiguration(
                viewModel.connected,
                connectedTool = f as RegisteredBLEGenericTool,
                toolLockingConfiguration = null,
                failureHandler = viewModel.pendingConfigResultHandler(emitter),
                successHandler = { viewModel.pendingConfigCompletionHandler(emitter)(true) },
            )
        }
    }
}
