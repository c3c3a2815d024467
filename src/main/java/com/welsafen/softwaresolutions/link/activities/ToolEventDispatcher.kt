/*
 * Routes tool connect, disconnect and scan-result events to one screen, picked at construction by
 * the integer kind paired with an untyped target. Each public handler switches on kind, casts
 * target to the matching fragment or activity, then changes that screen's flags and starts or
 * tears down its view model's work. On connect, kinds 8, 11 and 4 build RxJava pipelines that
 * subscribe on the io scheduler, observe on the main thread and keep their observer in a view
 * model field. On disconnect, kinds 8 and 11 dispose that field and set it to null. The
 * null-or-disposed guard stops repeated connect events from stacking duplicate subscriptions, so
 * connect and disconnect are expected to alternate for a given kind.
 */
package com.welsafen.softwaresolutions.link.activities

import androidx.appcompat.widget.q2_2
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.fragments.CleanupTask
import com.welsafen.softwaresolutions.link.fragments.GenericToolErrorCodesFragment
import com.welsafen.softwaresolutions.link.fragments.GenericToolFirmwareUpdateAvailableFragment
import com.welsafen.softwaresolutions.link.fragments.GenericToolParametersFragment
import com.welsafen.softwaresolutions.link.fragments.ReminderNotificationsFragment
import com.welsafen.softwaresolutions.link.fragments.RemindersFragment
import com.welsafen.softwaresolutions.link.fragments.SelectUnitOfMeasureDialogFragment
import com.welsafen.softwaresolutions.link.fragments.DrainCleanerCableDistanceFragment
import com.welsafen.softwaresolutions.link.fragments.ToolHistoryFragment
import com.welsafen.softwaresolutions.link.fragments.ToolLockingWidgetFragment
import com.welsafen.softwaresolutions.link.fragments.ToolLockingUserFragment
import com.welsafen.softwaresolutions.link.fragments.UsageRefreshRunnable
import com.welsafen.softwaresolutions.link.fragments.UsageReportFragment
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.managers.ModeObserver
import com.welsafen.softwaresolutions.link.model.EventCode
import com.welsafen.softwaresolutions.link.model.ProductRegistration
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerToolDto
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationResult
import com.welsafen.softwaresolutions.link.services.DefaultErrorObserver
import com.welsafen.softwaresolutions.link.viewmodels.ClearStateRunnable
import com.welsafen.softwaresolutions.link.viewmodels.MotorRuntimeObserver
import com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver
import com.welsafen.softwaresolutions.link.managers.ResponseMapper
import com.welsafen.softwaresolutions.link.viewmodels.SwitchableCallback
import app.emoji.KindedFactory
import io.reactivex.rxjava3.observers.DisposableCompletableObserver
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import helpers.GenericToolHelper
import io.reactivex.rxjava3.core.Observable as BleObservable
import schedulers.SchedulerProvider

/**
 * Forwards tool connection events to the screen held in [target]; [kind] tells which screen it is.
 */
class ToolEventDispatcher(@JvmField val target: Any, @JvmField val kind: Int) {
    /**
     * The meaning of target is fixed by kind. Any kind not listed falls to the else branch and is
     * cast to ToolLockingWidgetFragment. A target of another type throws ClassCastException.
     */
    fun onToolConnected(macAddress: String?) {
        when (kind) {
            3 -> {
                val fragment = target as DrainCleanerCableDistanceFragment
                // loadingState is set true here and false in onToolDisconnected, so it tracks the
                // connection, and the view model refreshes on connect but calls load on
                // disconnect.
                fragment.loadingState.value = true
                fragment.mViewModel.refresh()
            }
            12 -> {
                val fragment = target as ToolLockingUserFragment
                // On connect, the only difference between this user screen and the widget in the
                // else branch is the argument to startPolling: false here, true there.
                fragment.viewModel.connected = true
                fragment.viewModel.startPolling(false)
                fragment.viewModel.observeLockStatus()
            }
            7 -> {
                val fragment = target as UsageReportFragment
                fragment.viewModel.startScan()
                fragment.viewModel.connect()
            }
            5 -> {
                val fragment = target as GenericToolFirmwareUpdateAvailableFragment
                fragment.viewModel.checkFirmwareVersion()
            }
            8 -> {
                val fragment = target as ReminderNotificationsFragment
                fragment.booleanState.value = true
                val viewModel = fragment.mViewModel
                val observer = viewModel.reminderAdapter
                // A new pipeline is built only when no live observer exists, so a second connect
                // event while one is running does nothing. onToolDisconnected disposes this field
                // and sets it to null, which reopens the guard.
                if (observer == null || observer.isDisposed) {
                    // The observer is stored before subscribe and then read back and cast, so the
                    // field already holds it once the pipeline starts delivering.
                    viewModel.reminderAdapter = MotorRuntimeObserver(viewModel)
                    val tool = viewModel.selectedTool
                    val manager = viewModel.mBleDrainCleanerToolCommunicationManager
                    // Merges two reads of the selected tool into one stream. subscribeOn runs them
                    // on the io pool and observeOn delivers on the main thread. retry()
                    // resubscribes to both sources after any error with no limit, so errors never
                    // reach the observer. doFinally runs CleanupTask when the stream completes or
                    // is disposed.
                    BleObservable.merge(manager.readMotorStatistics(tool, "reminders") as BleObservable<BleOperationResult>, manager.readCharacteristicWithTool(viewModel.selectedTool) as BleObservable<BleOperationResult>)
                        .subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.mainThread()).retry()
                        .doFinally(CleanupTask(viewModel, 21))
                        .subscribe(viewModel.reminderAdapter as DisposableObserver<BleOperationResult>)
                }
            }
            6 -> {
                val fragment = target as GenericToolParametersFragment
                fragment.mViewModel.refresh()
            }
            9 -> {
                val fragment = target as RemindersFragment
                fragment.flagState.value = true
            }
            // The empty branch is needed: without it, kind 2, whose target onScanResult treats as
            // a ProductRegistrationSeeScanDetailsActivity, would reach the else branch and be cast
            // to ToolLockingWidgetFragment.
            2 -> { }
            1 -> {
                val activity = target as ProductRegistrationGenericToolDetailsActivity
                activity.updateMenuVisibility()
                activity.viewModel.refreshRegistration()
                val viewModel = activity.viewModel
                // hasPendingChange is set for every connect, before the address check.
                // onToolDisconnected logs its analytics event only while this flag is true and
                // then clears it, so each logged disconnect pairs with an earlier connect.
                viewModel.hasPendingChange = true
                val tool = viewModel.genericTool
                // The work below runs only when the event's address matches the screen's tool,
                // ignoring letter case. A null macAddress argument never matches a non-null tool
                // address.
                if (tool != null && tool.macAddress != null && tool.macAddress.equals(macAddress, ignoreCase = true)) {
                    // A matching connect resets isRegistered to false; onScanResult sets it true
                    // again when a scan reports the same address.
                    viewModel.isRegistered = false
                    val registration: ProductRegistration? = viewModel.registration
                    // Analytics are logged only when the registration, its product and its tool
                    // model are all present. The serial number is the single entry of the
                    // insertion-ordered parameter map.
                    if (registration != null && registration.product != null
                        && viewModel.registration.registeredBLETool.connectedToolModel != null) {
                        val paramToString: MutableMap<String, String?> = LinkedHashMap()
                        paramToString["SerialNumber"] = viewModel.registration.serialNumber
                        val productText = viewModel.registration.productId.toString()
                        val name = viewModel.registration.productName
                        val color: String? = viewModel.registration.product.productColor
                        // analyticsTracker must be non-null here, since !! throws
                        // NullPointerException otherwise. The event carries the product color and
                        // the label "Tool-Connect", which the disconnect branch replaces with
                        // "Tool-Disconnect".
                        activity.analyticsTracker!!.logEvent(DispatchingHandler(AnalyticsCategoryType.P, "Connected Tool", 14),
                            KindedFactory("PDP", 0, color, "Tool-Connect"), q2_2(productText, name, null, paramToString, 16), false)
                    }
                    // arrangeContainers runs only for a matching address, and only after
                    // isRegistered has been changed.
                    activity.arrangeContainers()
                }
                activity.className
            }
            10 -> {
                val fragment = target as SelectUnitOfMeasureDialogFragment
                val viewModel = fragment.viewModel
                // The view model's tool is cast to a nullable RegisteredBLEGenericTool. When it is
                // null, the last-seen refresh is skipped but units are still loaded.
                val tool = viewModel.tool as RegisteredBLEGenericTool?
                if (tool != null) {
                    // The helper's result is cast to LastSeenDrainCleanerToolDto, so for this tool
                    // it must return that type or the cast throws.
                    viewModel.refreshLastSeen(GenericToolHelper.getLastSeenDto(tool) as LastSeenDrainCleanerToolDto)
                }
                fragment.viewModel.loadUnits()
            }
            11 -> {
                val fragment = target as ToolHistoryFragment
                fragment.isLoading = true
                val viewModel = fragment.mViewModel
                val observer = viewModel.historyState
                // Follows the same guarded pattern as kind 8, using historyState. doOnError sits
                // upstream of retry, so every failed attempt is logged through
                // ResponseMapper.ERROR_LOGGER even though retry keeps the error from the observer.
                if (observer == null || observer.isDisposed) {
                    viewModel.historyState = GpsTimeoutObserver(viewModel, 14)
                    val tool = viewModel.currentTool
                    val manager = viewModel.mBleDrainCleanerToolCommunicationManager
                    BleObservable.merge(manager.readMotorStatistics(tool, "toolHistory") as BleObservable<BleOperationResult>, manager.readCharacteristicWithTool(viewModel.currentTool) as BleObservable<BleOperationResult>)
                        .doOnError(ResponseMapper.ERROR_LOGGER)
                        .subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.mainThread()).retry()
                        .doFinally(CleanupTask(viewModel, 25))
                        .subscribe(viewModel.historyState as DisposableObserver<BleOperationResult>)
                }
            }
            4 -> {
                val fragment = target as GenericToolErrorCodesFragment
                val viewModel = fragment.viewModel
                val syncObserver = viewModel.syncManager
                // Two independent guards follow, syncManager for the merged stream and dataService
                // for the completable, so either one can start without the other.
                if (syncObserver == null || syncObserver.isDisposed) {
                    viewModel.syncManager = ModeObserver(2)
                    val eventCodeManager = viewModel.stateHolder
                    // Each source gets its own doFinally, with codes 2 and 3, run as that source
                    // ends, while the outer doFinally with code 1 runs once the merged stream
                    // ends. Unlike kinds 8 and 11 there is no retry, so an error from either
                    // source ends the merge and reaches the observer.
                    val firstSource = eventCodeManager.b().doFinally(ClearStateRunnable(viewModel, 2))
                    val secondManager = viewModel.stateHolder
                    val secondSource = secondManager.g().doFinally(ClearStateRunnable(viewModel, 3))
                    BleObservable.merge(firstSource, secondSource).doOnNext(SwitchableCallback(viewModel, 3))
                        .subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.mainThread())
                        .doFinally(ClearStateRunnable(viewModel, 1))
                        .subscribe(viewModel.syncManager as DisposableObserver<Any>)
                }
                val serviceViewModel = fragment.viewModel
                val completableObserver = serviceViewModel.dataService
                // dataService is replaced with a new observer before connectedToolModel is
                // checked, so the field changes even when no request is sent.
                if (completableObserver == null || completableObserver.isDisposed) {
                    serviceViewModel.dataService = DefaultErrorObserver(1)
                    val tool = serviceViewModel.tool
                    val connectedToolModel = tool.connectedToolModel
                    if (connectedToolModel != null) {
                        val registeredTool = serviceViewModel.tool
                        val serialNumber = registeredTool.serialNumber
                        val bluetoothServiceUuid = connectedToolModel.bluetoothServiceUuid
                        val bluetoothCompanyId = connectedToolModel.bluetoothCompanyId
                        val advertisedBluetoothModelId = connectedToolModel.advertisedBluetoothModelId
                        val eventCodeManager = serviceViewModel.stateHolder
                        // The request takes the tool's serial number and three identifiers from
                        // its connected model, and subscribeOn moves it to the io pool.
                        val subscribed = eventCodeManager.d(serialNumber, bluetoothServiceUuid, bluetoothCompanyId, advertisedBluetoothModelId).subscribeOn(
                            Schedulers.io())
                        val mainThread = SchedulerProvider.mainThread()
                        val observed = io.reactivex.rxjava3.internal.operators.completable.h_2(subscribed, mainThread, 0)
                        val clearState = ClearStateRunnable(serviceViewModel, 0)
                        val completable = io.reactivex.rxjava3.internal.operators.completable.a_2(observed, clearState, 1)
                        completable.subscribe(serviceViewModel.dataService as DisposableCompletableObserver)
                    }
                }
            }
            // Kind 0's target is a DrainCleanerUsageHistoryActivity, as onToolDisconnected shows.
            // It needs no work on connect, and listing it keeps it out of the else cast.
            0 -> { }
            else -> {
                val fragment = target as ToolLockingWidgetFragment
                fragment.getViewModel().connected = true
                fragment.getViewModel().startPolling(true)
                fragment.getViewModel().observeLockStatus()
            }
        }
    }

    private fun onToolConnecting(macAddress: String) {}
    private fun onToolDisconnecting(macAddress: String) {}
    private fun onConnectionFailed(macAddress: String) {}
    private fun onBondStateChanged(macAddress: String) {}
    private fun onServicesDiscovered(macAddress: String) {}
    private fun onDeviceFound(macAddress: String) {}
    private fun onDeviceLost(macAddress: String) {}
    private fun onFirmwareUpdateStarted(macAddress: String) {}
    private fun onFirmwareUpdateFinished(macAddress: String) {}
    private fun onReadStarted(macAddress: String) {}
    private fun onReadFinished(macAddress: String) {}
    private fun onWriteStarted(macAddress: String) {}
    private fun onWriteFinished(macAddress: String) {}
    private fun onToolIdentified(macAddress: String) {}
    private fun onScanStarted() {}
    private fun onScanStopped() {}
    private fun onScanFailed() {}
    private fun onBluetoothEnabled() {}
    private fun onBluetoothDisabled() {}
    private fun onLocationEnabled() {}
    private fun onLocationDisabled() {}
    private fun onPermissionsGranted() {}
    private fun onPermissionsDenied() {}
    private fun onServiceConnected() {}
    private fun onServiceDisconnected() {}
    private fun onAdapterUnavailable() {}
    private fun onTimeout() {}

    fun onToolDisconnected(macAddress: String?) {
        when (kind) {
            3 -> {
                val fragment = target as DrainCleanerCableDistanceFragment
                fragment.loadingState.value = false
                fragment.mViewModel.load()
            }
            12 -> {
                val fragment = target as ToolLockingUserFragment
                fragment.viewModel.connected = false
                // Both polling and lock-status observers are disposed, and ?. skips any that were
                // never set. These fields are not set to null here, unlike kinds 8 and 11.
                val writeObserver = fragment.viewModel.pollingObserver
                writeObserver?.dispose()
                val readObserver = fragment.viewModel.lockStatusObserver
                readObserver?.dispose()
            }
            7 -> {
                val fragment = target as UsageReportFragment
                val activity = fragment.activity
                // When the fragment has no activity, runOnUiThread is skipped but refresh still
                // runs.
                activity?.runOnUiThread(UsageRefreshRunnable(fragment, 5))
                fragment.viewModel.refresh()
            }
            5 -> {
                val fragment = target as GenericToolFirmwareUpdateAvailableFragment
                fragment.viewModel.clearState()
                val viewModel = fragment.viewModel
                val disposables = viewModel.disposables
                // The container is disposed, cleared and the field set to null, so later work
                // needs a new one. A null field means there is nothing to tear down.
                if (disposables != null) {
                    disposables.dispose()
                    val current = viewModel.disposables
                    current?.clear()
                    viewModel.disposables = null
                }
            }
            8 -> {
                val fragment = target as ReminderNotificationsFragment
                fragment.booleanState.value = false
                fragment.mViewModel.clearState()
                val viewModel = fragment.mViewModel
                val observer = viewModel.reminderAdapter
                // Disposing stops the merged reads and triggers the connect branch's doFinally.
                // The field is set to null either way, so the next connect passes the guard.
                if (observer != null && !observer.isDisposed) {
                    observer.dispose()
                }
                viewModel.reminderAdapter = null
            }
            // Kinds 6 and 9 mirror their connect branches: the parameters view model calls load
            // instead of refresh, and the reminders flag returns to false.
            6 -> (target as GenericToolParametersFragment).mViewModel.load()
            9 -> (target as RemindersFragment).flagState.value = false

            10 -> {
                val fragment = target as SelectUnitOfMeasureDialogFragment
                fragment.viewModel.disposeSubscriptions()
                // The dialog is dismissed only after its view model's subscriptions are disposed,
                // so it does not outlive the connection.
                fragment.dismiss()
            }
            11 -> {
                val fragment = target as ToolHistoryFragment
                fragment.isLoading = false
                val viewModel = fragment.mViewModel
                val observer = viewModel.historyState
                // Same teardown as kind 8, applied to historyState, after isLoading is cleared.
                if (observer != null && !observer.isDisposed) {
                    observer.dispose()
                }
                viewModel.historyState = null
            }
            2 -> { }
            1 -> {
                val activity = target as ProductRegistrationGenericToolDetailsActivity
                activity.updateMenuVisibility()
                val tool = activity.viewModel.genericTool
                // Same case-insensitive address match as on connect.
                if (tool != null && tool.macAddress != null && activity.viewModel.genericTool.macAddress.equals(macAddress, ignoreCase = true)) {
                    val viewModel = activity.viewModel
                    // The disconnect event is logged only if some connect has set hasPendingChange
                    // since the last matching disconnect cleared it.
                    if (viewModel.hasPendingChange) {
                        val registration = viewModel.registration
                        if (registration != null && registration.product != null
                            && activity.viewModel.registration.registeredBLETool.connectedToolModel != null) {
                            val paramToString: MutableMap<String, String?> = LinkedHashMap()
                            paramToString["SerialNumber"] = activity.viewModel.registration.serialNumber
                            val productText = activity.viewModel.registration.productId.toString()
                            val name = activity.viewModel.registration.productName
                            val color: String? = activity.viewModel.registration.product.productColor
                            activity.analyticsTracker!!.logEvent(DispatchingHandler(AnalyticsCategoryType.P, "Connected Tool", 14),
                                KindedFactory("PDP", 0, color, "Tool-Disconnect"), q2_2(productText, name, null, paramToString, 16), false)
                        }
                    }
                    val currentViewModel = activity.viewModel
                    // Both flags are cleared for a matching address whether or not analytics ran,
                    // so a second disconnect in a row logs nothing.
                    currentViewModel.hasPendingChange = false
                    currentViewModel.isRegistered = false
                    activity.arrangeContainers()
                }
            }
            4 -> {
                val fragment = target as GenericToolErrorCodesFragment
                // After its observers are disposed, an empty ArrayList is pushed through
                // toolSubject, so its subscribers receive an empty code list while the tool is
                // disconnected.
                fragment.viewModel.disposeObservers()
                val viewModel = fragment.viewModel
                val list = ArrayList<EventCode>()
                viewModel.toolSubject.onNext(list)
            }
            0 -> {
                val activity = target as DrainCleanerUsageHistoryActivity
                // The UI task is posted only while the sync manager's subscribed flag reads true.
                // The user-run observer is disposed and set to null regardless.
                if (activity.viewModel.mDrainCleanerBleSyncManager.subscribed.get()) {
                    activity.runOnUiThread(UsageHistoryUiTask(activity, 0))
                }
                val viewModel = activity.viewModel
                val observer = viewModel.userRunObserver
                if (observer != null && !observer.isDisposed) {
                    observer.dispose()
                }
                viewModel.userRunObserver = null
            }
            else -> {
                // The widget disposes only lockStatusObserver; unlike kind 12 it does not touch
                // the polling observer.
                val fragment = target as ToolLockingWidgetFragment
                fragment.getViewModel().connected = false
                val readObserver = fragment.getViewModel().lockStatusObserver
                readObserver?.dispose()
            }
        }
    }

    fun onScanResult(macAddress: String?) {
        val owner = target
        // Only kinds 1 and 2 react to scan results. Every other kind matches no branch, so no cast
        // is attempted for them.
        when (kind) {
            2 -> {
                val defaultCode = ProductRegistrationSeeScanDetailsActivity.DEFAULT_CODE
                val activity = owner as ProductRegistrationSeeScanDetailsActivity
                // The kind-2 screen posts work to its UI thread without checking macAddress.
                activity.runOnUiThread(com.google.firebase.installations.a_2(activity, 2, true))
            }
            1 -> {
                val activity = owner as ProductRegistrationGenericToolDetailsActivity
                val tool = activity.viewModel.genericTool
                // With a genericTool present, a matching address marks it registered, and
                // arrangeContainers runs whether or not the address matched. A null tool skips
                // both.
                if (tool != null) {
                    if (tool.macAddress != null && activity.viewModel.genericTool.macAddress.equals(macAddress, ignoreCase = true)) {
                        activity.viewModel.isRegistered = true
                    }
                    activity.arrangeContainers()
                }
            }
        }
    }
}
