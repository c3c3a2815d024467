/*
 * Holds the firmware-update state for one BLE tool and starts the firmware check.
 * checkFirmwareVersion reads the versions over BLE into a kind 1 FirmwareObserver. That observer
 * refills firmwareVersions and chains the update request, whose result returns through updateUI
 * into statusFlow. genericTool and mBleGenericToolCommunicationManager must be set before
 * checkFirmwareVersion is called; the latter throws if it is still uninitialized.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import analytics.AnalyticsTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welsafen.softwaresolutions.link.fragments.CleanupTask
import com.welsafen.softwaresolutions.link.managers.BleToolOperationsManager
import com.welsafen.softwaresolutions.link.managers.FirmwareUpdateManager
import com.welsafen.softwaresolutions.link.managers.LastSeenUpdater
import com.welsafen.softwaresolutions.link.managers.ProductRepository
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager
import com.welsafen.softwaresolutions.link.model.FirmwareUpdate
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.genericTool.BleFirmwareVersion
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority
import com.welsafen.softwaresolutions.link.utils.FlowableMapper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GenericToolFirmwareUpdateFragmentViewModel(
    val bleManager: FirmwareUpdateManager,
    val connectionManager: RegisteredToolManager,
    val toolModelManager: ToolAssetManager,
    val dataStore: ProductRepository,
    val mAnalyticsLogger: AnalyticsTracker,
    val userManager: LastSeenUpdater
) : ViewModel() {

    /**
     * FirmwareObserver refills this list in place after each read; the list itself is never
     * replaced.
     */
    val firmwareVersions = ArrayList<BleFirmwareVersion>()
    var genericTool: RegisteredBLEGenericTool? = null
    lateinit var mBleGenericToolCommunicationManager: BleToolOperationsManager
    /**
     * Null means there is no update to show. clearState sets it back to null.
     */
    val statusFlow = MutableStateFlow<FirmwareUpdate?>(null)

    /**
     * Created on first use, either here or by FirmwareObserver. It collects the observers of both
     * the versions stream and the update stream.
     */
    var disposables: CompositeDisposable? = null

    var currentObserver: FirmwareObserver? = null

    /**
     * Dispatches the firmware check command to BLE manager
     */
    fun checkFirmwareVersion() {
        // A new read starts only when there is no observer yet or the current one is disposed.
        // While the current observer remains undisposed, repeated calls do nothing.
        if (currentObserver == null || currentObserver!!.isDisposed) {
            currentObserver = FirmwareObserver(this, 1)
            if (disposables == null) {
                disposables = CompositeDisposable()
            }
            disposables?.add(currentObserver!!)

            val firmwareVersionsObservable = mBleGenericToolCommunicationManager
                .readFirmwareVersions("HIGH", BleOperationPriority.HIGH, CheckFirmwareVersionCallback(this))
                .retryWhen(FlowableMapper(10, 3000, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(CleanupTask(this, 12))
            // The cast lets the typed versions stream feed the observer's Any-typed onNext.
            firmwareVersionsObservable.subscribe(currentObserver as DisposableObserver<Any>)
        }
    }

    fun updateUI(update: FirmwareUpdate) {
        // Emits from viewModelScope, so the emission is tied to the view model's lifetime.
        viewModelScope.launch {
            statusFlow.emit(update)
        }
    }

    fun clearState() {
        viewModelScope.launch {
            statusFlow.emit(null)
        }
    }

    /**
     * Returns 0 when there is no tool or no connected tool model. FirmwareObserver treats 0 as "no
     * id" and skips the update request.
     */
    fun getConnectedToolId(): Int {
        var id = 0
        if (genericTool != null && genericTool!!.connectedToolModel != null) {
            id = genericTool!!.connectedToolModel.id
        }
        return id
    }
}
