/*
 * Drives the Bluetooth LE link to the one registered press tool held by the PressToolViewModel in
 * toolHolder. startScanning looks for that tool by its MAC address, or scans for all devices when
 * the address is null. Each scan feeds a BleScanObserver kept in statusDisposable or
 * scanDisposable, which the scan guards check so that a live scan is not started twice.
 * connectToTool fetches the tool by MAC, runs it through a registration step into a
 * ToolObserverCallback, and onPause, disconnectAll and onForeground dispose these observers again.
 * onDisconnected saves the tool's last connection time and may restart scanning, then redraws the
 * host screen. The BLE methods cast the untyped fields to BLE types, so those fields must hold
 * such objects before any of these methods is called.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.fragments.ToolConnectionHandler
import com.welsafen.softwaresolutions.link.interfaces.`BLEScanner$ScanMode`
import com.welsafen.softwaresolutions.link.managers.asStep
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool
import com.welsafen.softwaresolutions.link.viewmodels.ToolStateObserver2 as ToolObserverCallback
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher
import com.welsafen.softwaresolutions.link.managers.BleScanSource
import com.welsafen.softwaresolutions.link.managers.PressToolRepository
import com.welsafen.softwaresolutions.link.managers.ResponseMapper
import com.welsafen.softwaresolutions.link.managers.ServiceExchange
import com.welsafen.softwaresolutions.link.model.BLEPressTool
import com.welsafen.softwaresolutions.link.model.BLETool
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import listeners.ToolLifecycleListener
import okhttp3.Interceptor
import okhttp3.internal.asFactory
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.util.concurrent.TimeUnit
import javax.net.SocketFactory

// The fields hold either HTTP client defaults or BLE connection state, depending on the constructor used.
class BleConnectionController : ToolLifecycleListener {

    @JvmField
    var tag: Any? = null
    @JvmField
    var toolHolder: Any? = null
    @JvmField
    var application: Any? = null
    /**
     * Interceptors collected by addCustomInterceptor, in the order they were added.
     */
    @JvmField
    var pendingTokenResponse: ArrayList<Any>? = null
    @JvmField
    var pressToolRepository: Any? = null
    @JvmField
    var pressToolStore: Any? = null
    // The flag that enableAutoScan and disableAutoScan set. Java asks isConnected() whether the tool
    // is connected (below), as the detail screen and its status poll do.
    @get:JvmName("isAutoScanEnabled")
    var isConnected = false
    @JvmField
    var authenticator: Any? = null
    @JvmField
    var followRedirects = false
    @JvmField
    var followSslRedirects = false
    /** Whether a failed status read is tried again (ToolStateObserver2). */
    @JvmField
    var retryOnFailure = false
    @JvmField
    var cookieJar: Any? = null
    /**
     * The observer of the targeted scan; startScanning makes a new one only when this is null or
     * disposed.
     */
    @JvmField
    var statusDisposable: Any? = null
    /**
     * The observer of the all-device scan, guarded the same way as statusDisposable.
     */
    @JvmField
    var scanDisposable: Any? = null
    /**
     * The observer of the connectToTool chain; a live one makes connectToTool do nothing.
     */
    @JvmField
    var observerDisposable: Any? = null
    @JvmField
    var dnsResolver: Any? = null
    @JvmField
    var protocols: Any? = null
    /**
     * Cast to ToolConnectionHandler in onDisconnected; when it is null, the screen update there is
     * skipped.
     */
    @JvmField
    var fragmentCallback: Any? = null
    /** A second connection handler that the Habemus status widget sets beside fragmentCallback. */
    @JvmField
    var proxySelector: Any? = null
    @JvmField
    var certificatePinner: Any? = null
    @JvmField
    var connectTimeout = 0
    @JvmField
    var readTimeout = 0
    @JvmField
    var writeTimeout = 0
    @JvmField
    var timeoutMillis = 0
    @JvmField
    var foundDevices: ArrayList<String>? = null
    @JvmField
    var permissionHandler: Any? = null
    @JvmField
    var appVersionManager: Any? = null
    @JvmField
    var serviceExchange: Any? = null
    /** The press tool's exchange, which the status reads apply the tool's profile to. */
    val pressToolManager: ServiceExchange
        get() = serviceExchange as ServiceExchange
    @JvmField
    var totalCycles = 0
    /** The press tool's view model, as the detail screen reads it; the same object as toolHolder. */
    @JvmField
    var pressToolViewModel: Any? = null
    /** Set when the detail screen stops, so that coming back connects to the tool again. */
    @JvmField
    var autoConnect = false

    /**
     * Fills the fields with OkHttp client defaults: no authenticator, no cookies, system DNS, the
     * default socket factory, modern TLS plus cleartext, HTTP/2 before HTTP/1.1, and timeouts of
     * 10000 ms, that is 10 seconds.
     */
    constructor() {
        toolHolder = androidx.appcompat.widget.q2_2(21)
        application = ActionDispatcher(21)
        pendingTokenResponse = ArrayList()
        pressToolRepository = ArrayList<Any>()
        pressToolStore = okhttp3.EventListener.NONE.asFactory()
        isConnected = true
        val defaultAuthenticator = okhttp3.Authenticator.NONE
        authenticator = defaultAuthenticator
        followRedirects = true
        followSslRedirects = true
        cookieJar = okhttp3.CookieJar.NO_COOKIES
        statusDisposable = okhttp3.Dns.SYSTEM
        scanDisposable = defaultAuthenticator
        val factory = SocketFactory.getDefault()
        observerDisposable = factory
        dnsResolver = listOf(okhttp3.ConnectionSpec.MODERN_TLS, okhttp3.ConnectionSpec.CLEARTEXT)
        protocols = listOf(okhttp3.Protocol.HTTP_2, okhttp3.Protocol.HTTP_1_1)
        fragmentCallback = okhttp3.internal.tls.OkHostnameVerifier
        certificatePinner = okhttp3.CertificatePinner.DEFAULT
        connectTimeout = 10000
        readTimeout = 10000
        writeTimeout = 10000
    }

    /**
     * Leaves every field at its declared default of null, false or zero, so the caller must assign
     * toolHolder, pressToolStore and the others before any BLE method casts them.
     */
    constructor(variant: Int)

    override fun onStart() {}

    fun addCustomInterceptor(interceptor: Interceptor) {
        // The list exists only after the no-argument constructor; after the Int constructor it is
        // null and !! throws NullPointerException.
        pendingTokenResponse!!.add(interceptor)
    }

    /** Scans for the registered tool if its address is known, otherwise scans for all devices. */
    fun startScanning() {
        // With no registered tool, no scan of either kind is started.
        val tool = (toolHolder as PressToolViewModel).registeredTool
        if (tool != null) {
            val macAddress = tool.macAddress
            val scanSource = pressToolStore as BleScanSource
            if (macAddress != null) {
                // Without Bluetooth LE support, no targeted scan is started.
                if (LinkUtils.hasBluetoothLe(application as ToolboxApplication?)) {
                    val status = statusDisposable as BleScanObserver?
                    if (status == null || status.isDisposed) {
                        statusDisposable = BleScanObserver(this, 1)
                        val pressTool = (toolHolder as PressToolViewModel).registeredTool
                        if (pressTool != null) {
                            // The targeted scan fails with a TimeoutException if it has not ended
                            // within 10 seconds. It runs on the IO scheduler and reports on the
                            // main thread. ScanFinallyAction runs on completion, on error or on
                            // disposal.
                            scanSource.scanForTool(pressTool, `BLEScanner$ScanMode`.FOREGROUND)
                                .doFinally(ScanFinallyAction(this, 0))
                                .timeout(10L, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(statusDisposable as BleScanObserver)
                        }
                    }
                }
            } else {
                val scan = scanDisposable as BleScanObserver?
                if (scan == null || scan.isDisposed) {
                    scanDisposable = BleScanObserver(this, 0)
                    // No timeout is applied to this scan; ResponseMapper(21) runs on subscription
                    // and ScanFinallyAction with flag 1 runs when the scan ends.
                    scanSource.scanDevices(`BLEScanner$ScanMode`.FOREGROUND)
                        .doOnSubscribe(ResponseMapper(21))
                        .doFinally(ScanFinallyAction(this, 1))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(scanDisposable as BleScanObserver)
                }
            }
        }
    }

    fun setConnectTimeout(timeout: Long, unit: TimeUnit) {
        // checkDuration converts to milliseconds and rejects negative values, values above
        // Int.MAX_VALUE ms, and non-zero values shorter than 1 ms; for example, 15 seconds is
        // stored as 15000.
        connectTimeout = okhttp3.internal.checkDuration("timeout", timeout, unit)
    }

    /** Disconnects from the tool and disposes all pending observers. */
    fun disconnectAll() {
        // onPause stops the scan and disposes both scan observers before the link is dropped.
        onPause()
        (pressToolStore as BleScanSource).disconnect()
        // disposeQuietly accepts null, so fields that were never set are skipped.
        disposeQuietly(dnsResolver as ToolObserverCallback?)
        disposeQuietly(observerDisposable as ToolObserverCallback?)
        // statusDisposable was already disposed by onPause, so disposeQuietly passes over it here.
        disposeQuietly(statusDisposable as BleScanObserver?)
    }

    fun onDisconnected() {
        disconnectAll()
        // The time is taken in UTC after teardown and stored on the tool, and upsertTool then
        // saves the tool to the repository.
        val now = DateTime.now().toDateTime(DateTimeZone.UTC)
        val tool = (toolHolder as PressToolViewModel).registeredTool
        if (tool != null) {
            tool.setLastConnectedTimestamp(now)
            val pressTool = (toolHolder as PressToolViewModel).registeredTool
            (pressToolRepository as PressToolRepository).upsertTool(pressTool as RegisteredBLEPressTool)
        }
        // Scanning restarts only while isConnected is false, which is the state after
        // disableAutoScan.
        if (!isConnected) startScanning()
        val callback = fragmentCallback as ToolConnectionHandler?
        if (callback != null) {
            val host = callback.host
            val holder = host.viewModel.toolHolder as PressToolViewModel?
            holder?.updateTool(null, false)
            host.lastRefreshTime = DateTime(0L)
            host.refreshPressToolUi()
            // registeredTool is read again after updateTool; when it is null, no disconnect
            // broadcast is sent.
            val connectedTool = (host.viewModel.toolHolder as PressToolViewModel).registeredTool
            if (connectedTool != null) {
                host.broadcastConnectionState("STATE_DISCONNECTED", connectedTool.macAddress, false)
            }
        }
    }

    override fun disableAutoScan() {
        isConnected = false
    }

    /** Whether the tool is connected now: see connectedToTool. */
    fun isConnected(): Boolean = connectedToTool()

    /** Returns true if connected to tool. */
    fun connectedToTool(): Boolean {
        // Returns false when there is no registered tool; otherwise the result comes from
        // BleScanSource.isConnected for the tool's MAC address.
        val tool = (toolHolder as PressToolViewModel).registeredTool
        if (tool != null) {
            val macAddress = tool.macAddress
            if ((pressToolStore as BleScanSource).isConnected(macAddress)) {
                return true
            }
        }
        return false
    }

    fun setReadTimeout(timeout: Long, unit: TimeUnit) {
        // Same conversion and limits as setConnectTimeout.
        readTimeout = okhttp3.internal.checkDuration("timeout", timeout, unit)
    }

    override fun onStop() {}

    /** Stops the tool scan. */
    override fun onPause() {
        (pressToolStore as BleScanSource).stopScan()
        // Disposing both scan observers lets the next startScanning create fresh ones instead of
        // returning early.
        disposeQuietly(statusDisposable as BleScanObserver?)
        disposeQuietly(scanDisposable as BleScanObserver?)
    }

    fun setWriteTimeout(timeout: Long, unit: TimeUnit) {
        // Same conversion and limits as setConnectTimeout.
        writeTimeout = okhttp3.internal.checkDuration("timeout", timeout, unit)
    }

    override fun onForeground() {
        // With a registered tool the whole link is torn down; statusDisposable is disposed in
        // either case.
        if ((toolHolder as PressToolViewModel).registeredTool != null) {
            disconnectAll()
        }
        disposeQuietly(statusDisposable as BleScanObserver?)
    }

    override fun enableAutoScan() {
        isConnected = true
    }

    companion object {
        const val NONE = 0

        /** Connects with the tool. */
        @JvmStatic
        fun connectToTool(controller: BleConnectionController, bleTool: BLETool) {
            // Same guard as the scans: while the previous observer is alive, the call does
            // nothing.
            val observer = controller.observerDisposable as ToolObserverCallback?
            if (observer == null || observer.isDisposed) {
                controller.observerDisposable = ToolObserverCallback(controller, bleTool, 0)
                // bleTool must be a BLEPressTool; any other BLETool throws ClassCastException
                // here, before anything is subscribed.
                val pressTool = bleTool as BLEPressTool
                (controller.pressToolStore as BleScanSource).getToolByMac(bleTool.macAddress)
                    .concatMap(PressToolRegistrationFunction(controller, pressTool, 1).asStep())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(controller.observerDisposable as ToolObserverCallback)
            }
        }

        @JvmStatic
        fun disposeQuietly(d: DisposableObserver<*>?) {
            // Skips null and already disposed observers, so teardown code can pass any field
            // whatever its state.
            if (d != null && !d.isDisposed) d.dispose()
        }
    }
}
