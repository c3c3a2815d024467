/*
 * Base view model that follows one registered BLE tool: it loads the tool's locking configuration,
 * watches its lock status, polls it on a fixed delay and logs an analytics event when a pending
 * locking config is delivered. Each stream subscribes on a background scheduler and delivers on
 * the main thread. `lockStatusObserver` and `pollingObserver` keep the live subscriptions, so
 * repeated calls do not open a second stream. `registeredTool` must be assigned before any method
 * that reads it.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import analytics.AnalyticsTracker
import app.ble.uuid.GattServiceUuids
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.managers.BleLockStatusMapper
import com.welsafen.softwaresolutions.link.managers.BleOperationResultMapper
import com.welsafen.softwaresolutions.link.managers.BleResultMapper
import com.welsafen.softwaresolutions.link.managers.asStep
import com.welsafen.softwaresolutions.link.managers.BleScanSource
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.managers.LocationTracker
import com.welsafen.softwaresolutions.link.managers.ModeObserver
import com.welsafen.softwaresolutions.link.managers.ToolLockingSyncManager
import com.welsafen.softwaresolutions.link.managers.ProductRepository
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority
import com.welsafen.softwaresolutions.link.model.genericTool.ReadLockStatusBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadLockStatusBleOperationResult
import com.welsafen.softwaresolutions.link.utils.FlowableMapper
import app.emoji.KindedFactory
import io.reactivex.rxjava3.core.Observable as BleObservable
import schedulers.SchedulerProvider
import java.sql.SQLException
import java.util.concurrent.TimeUnit

abstract class BaseViewModel(
    val application: ToolboxApplication,
    val gpsManager: LocationTracker,
    val toolRepository: ToolLockingSyncManager,
    val productRepository: ProductRepository,
    val bleManager: BleScanSource,
    val preferences: RegisteredToolManager,
    val analyticsLogger: AnalyticsTracker,
) : androidx.lifecycle.ViewModel() {
    /**
     * Reported as the "Connected" entry of the pending-config analytics event.
     */
    var connected: Boolean = false
    var lockStatusObserver: ToolLockingStatusObserver? = null
    var pollingObserver: ModeObserver? = null

    /**
     * Reading this before it is assigned throws `UninitializedPropertyAccessException`, so
     * subclasses must set it before calling `observeToolChanges`, `logPendingConfigCompleted` or
     * `startPolling`.
     */
    lateinit var registeredTool: RegisteredBLEGenericTool
    abstract fun setupView()

    fun observeToolChanges() {
        val tool = registeredTool

        // Errors pass through `BleResultMapper.printErrorA` before they reach the `ActionConsumer`
        // subscriber.
        toolRepository.fetchLockingConfigurationForTool(tool, null)
            .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
            .observeOn(SchedulerProvider.mainThread())
            .doOnError(BleResultMapper.printErrorA)
            .subscribe(ActionConsumer(this, 0))
    }

    /**
     * Does nothing here, so subclasses that need status updates must override it.
     */
    open fun onStatusChanged(connected: Boolean, lockingEnabled: Boolean) {

    }

    fun refreshConfig() {
        try {
            toolRepository.readToolLockingConfiguration("")
                .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(ToolLockingStatusObserver(this, 1))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each nullable flag counts only when it is exactly true, so a null flag is treated like
     * false.
     */
    fun logPendingConfigCompleted(success: Boolean, noInternet: Boolean?, serverError: Boolean?, bleError: Boolean?) {
        val generatedId = registeredTool.connectedToolModel.productId
        var product: Product? = null
        try {
            // If the lookup throws `SQLException`, `product` stays null and the product id, name
            // and colour are all logged as null.
            product = productRepository.findProductByServerId(generatedId)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        var productId: String? = null
        var productName: String? = null
        var productColor: String? = null

        product?.let {
            productId = it.serverId.toString()
            productName = it.productName
            productColor = it.productColor
        }

        // `LinkedHashMap` keeps the keys in insertion order in the event.
        val additionalInformation = LinkedHashMap<String, String>()
        additionalInformation["Connected"] = connected.toString()
        additionalInformation["SerialNumber"] = registeredTool.serialNumber
        additionalInformation["Role"] = if (registeredTool.isCurrentUserToolOwner) "Owner" else "User"
        additionalInformation["Success"] = success.toString()

        // The first true flag wins. For example, noInternet = false, serverError = true and
        // bleError = true gives "Server error". When no flag is true, the cause is an empty
        // string.
        val cause =  if(noInternet == true) "No internet connection"
        else if(serverError == true) "Server error"
        else if(bleError == true) "BLE Error"
        else ""

        additionalInformation["Cause"] = cause

        val contextInfo = DispatchingHandler(AnalyticsCategoryType.S, "Deliver Pending Locking Config", 14)
        val productInfo = KindedFactory("PDP", 0, productColor, "PendingLockingConfig-Completed")
        val optionalInfo = androidx.appcompat.widget.q2_2(productId, productName, null, additionalInformation, 16)
        analyticsLogger.logEvent(contextInfo, productInfo, optionalInfo, false)
    }

    fun observeLockStatus() {
        // The method returns early while a live observer exists, so a second call does not add
        // another subscription.
        if (lockStatusObserver != null && !lockStatusObserver!!.isDisposed) return

        lockStatusObserver = ToolLockingStatusObserver(this, 0)
        // Merges a one-time lock-status read, queued at VERY_HIGH priority, with the notification
        // stream of the lock-status characteristic. The observer gets the current state first and
        // then every later change.
        BleObservable.merge(
            toolRepository.mBleV4ToolCommunicationManagerBase.queueManager
                .executeOperation(
                    ReadLockStatusBleOperation(bleOperationPriority = BleOperationPriority.VERY_HIGH),
                    ReadLockStatusBleOperationResult::class,
                )
                .map(BleOperationResultMapper.lockStatusCast)
                .concatMap(BleOperationResultMapper.lockStatusMapper),
            toolRepository.mBleV4ToolCommunicationManagerBase.queueManager
                .enableCharacteristicNotifications(GattServiceUuids.LOCK_STATUS_CHARACTERISTIC, GattServiceUuids.LOCKING_SERVICE)
                .map(BleLockStatusMapper as i6.o_2<Any, Any>))
            .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(lockStatusObserver!!)
    }

    /**
     * With restart = true, the old poll is disposed first, so the guard below lets a new one
     * start. With restart = false, a running poll is kept.
     */
    fun startPolling(restart: Boolean) {
        if (restart) {
            pollingObserver?.dispose()
        }

        if (pollingObserver != null && !pollingObserver!!.isDisposed) return
        pollingObserver = ModeObserver(3)

        val tool = registeredTool
        // Each cycle runs the callable and its step, waits 45 seconds and then repeats. Errors are
        // passed to `ActionConsumer` before `retryWhen` decides whether to resubscribe.
        BleObservable.fromCallable(com.google.firebase.crashlytics.internal.common.i_2(tool, 5))
            .concatMap(DispatchingHandler(tool, this, 10).asStep())
            .delay(45, TimeUnit.SECONDS)
            .repeat()
            .doOnError(ActionConsumer(this, 1))
            .retryWhen(FlowableMapper(Integer.MAX_VALUE, 45 * 1000, 1))
            .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(pollingObserver!!)
    }
}
