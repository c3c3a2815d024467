/*
 * Reads a drain cleaner's cable diameter, and for non-flex-shaft tools its cable length, over BLE
 * and publishes them as display rows through toolParams. refresh subscribes one
 * ParameterWriteRequest per value to a merged read-plus-notification stream, and a
 * UnitOfMeasureObserver2 to metric-display reads. All of these are held in disposables until load
 * disposes them. stopScanning builds the rows from the selected tool's last-seen record, so
 * selectTool should come first. clear registers a local receiver for unit-of-measure changes and
 * startScanning unregisters it, so the two calls must be paired.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.managers.asStep
import android.content.Context
import android.content.IntentFilter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welsafen.softwaresolutions.link.broadcastReceiver.UnitOfMeasureChangedBroadcastReceiver
import com.welsafen.softwaresolutions.link.managers.BleResultMapper
import com.welsafen.softwaresolutions.link.managers.CableDiameterExtractor
import com.welsafen.softwaresolutions.link.managers.CableLengthMapper
import com.welsafen.softwaresolutions.link.managers.LastSeenUpdater
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager
import com.welsafen.softwaresolutions.link.managers.ToolDataReader
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.dto.LastSeenADMToolDto
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerToolDto
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType
import com.welsafen.softwaresolutions.link.model.genericTool.ReadCableDiameterBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadCableDiameterBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadCableLengthBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadCableLengthBleOperationResult
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import helpers.GenericToolHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class GenericDrainCleanerToolParametersFragmentViewModel(
    val mContext: Context,
    val mBleDrainCleanerToolCommunicationManager: ToolDataReader,
    val mRegisteredBLEGenericToolManager: RegisteredToolManager,
    val mLastSeenLocationManager: LastSeenUpdater
) : ViewModel(), ToolDataSource {

    /**
     * Null until the first addSubscription and again after load.
     */
    var disposables: CompositeDisposable? = null
    val toolParams = MutableStateFlow(mutableListOf<ToolParameterViewModel>())
    var registeredGenericTool: RegisteredBLEGenericTool? = null
    /**
     * Non-null exactly while registered with LocalBroadcastManager; the null check in clear relies
     * on this.
     */
    var unitOfMeasureReceiver: UnitOfMeasureChangedBroadcastReceiver? = null

    /**
     * Disposes and drops the composite so the next addSubscription creates a new one; a disposed
     * composite would at once dispose anything added later.
     */
    override fun load() {
        disposables?.let { current ->
            current.dispose()
            current.clear()
            disposables = null
        }
    }


    /**
     * Creates the composite lazily; every observer made in refresh passes through here so that
     * load can release it.
     */
    fun addSubscription(observer: DisposableObserver<*>) {
        if (disposables == null) disposables = CompositeDisposable()
        disposables?.add(observer)
    }

    override fun getToolFlow(): StateFlow<MutableList<ToolParameterViewModel>> {
        return toolParams
    }

    /**
     * Unregisters the receiver set up by clear and nulls the field so a later clear can register
     * again; with no receiver it does nothing.
     */
    override fun startScanning() {
        unitOfMeasureReceiver?.let { r ->
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(r)
            unitOfMeasureReceiver = null
        }
    }

    fun updateToolParamsList(toolParamsList: ArrayList<ToolParameterViewModel>) {
        viewModelScope.launch {
            toolParams.emit(toolParamsList)
        }
    }

    /**
     * Emits an empty list when no tool is selected; otherwise the length row, when present, comes
     * before the diameter row.
     */
    override fun stopScanning() {
        val staticTools = mutableListOf<ToolParameterViewModel>()
        val animatedTools = mutableListOf<ToolParameterViewModel>()

        registeredGenericTool?.let { tool ->
            val lastSeenDto = GenericToolHelper.getLastSeenDto(tool) as LastSeenDrainCleanerToolDto


            // The length row needs both a non-flex-shaft model and a last-seen record of the ADM
            // subtype.
            if (!GenericToolType.isFlexShaftDrainCleanerTool(tool.getConnectedToolModel()) &&
                lastSeenDto is LastSeenADMToolDto) {

                // The pair's first part is shown as the value and its second as the unit.
                val cableLengthParameters = LinkUtils.cableLengthDisplay(lastSeenDto)
                val cableLengthParam = ToolParameterViewModel(
                    LinkUtils.getLocalizedResources(mContext).getString(com.welsafen.softwaresolutions.link.R.string.cable_length),
                    cableLengthParameters.first,
                    cableLengthParameters.second,
                    null
                )
                animatedTools.add(cableLengthParam)
            }

            val cableDiameterParameters = LinkUtils.cableDiameterDisplay(lastSeenDto)
            val cableDiameterParam = ToolParameterViewModel(
                LinkUtils.getLocalizedResources(mContext).getString(
                    com.welsafen.softwaresolutions.link.R.string.cable_diameter),
                cableDiameterParameters.first,
                cableDiameterParameters.second,
                null
            )
            animatedTools.add(cableDiameterParam)
        }

        staticTools.addAll(animatedTools)
        viewModelScope.launch {
            toolParams.emit(staticTools)
        }

    }

    override fun selectTool(registeredGenericTool: RegisteredBLEGenericTool) {
        this.registeredGenericTool = registeredGenericTool
    }

    /**
     * Needs selectTool first for the diameter and unit streams; with no tool, the non-flex UUIDs
     * and the length stream are still used.
     */
    override fun refresh() {
        val observerCableDiameter = ParameterWriteRequest(this, 0)
        addSubscription(observerCableDiameter)

        // A queued read of the diameter, cast and unwrapped by BleResultMapper, gives the current
        // value; the notification stream below gives later changes.
        val cableDiameterObservable = mBleDrainCleanerToolCommunicationManager.queueManager.executeOperation(
            ReadCableDiameterBleOperation(
                registeredGenericTool,
                System.currentTimeMillis(),
                "ReadCableDiameterBleOperation",
                BleOperationPriority.HIGH
            ),
            ReadCableDiameterBleOperationResult::class
        )
            .map(BleResultMapper.cableDiameterCast)
            .concatMap(BleResultMapper.cableDiameterValue.asStep())

        // Flex-shaft models use their own UUID pair; both choices repeat the same model test, and
        // a null tool falls back to the non-flex pair.
        val cableDiameterNotificationSource = if (registeredGenericTool != null &&
            GenericToolType.isFlexShaftDrainCleanerTool(registeredGenericTool!!.getConnectedToolModel()))
            "91ae010c-2ba0-4165-be19-32408fa44859"
        else
            "d0ec0101-dba1-4933-863f-cca848aa6243"
        val cableDiameterCharacteristic = if (registeredGenericTool != null && GenericToolType.isFlexShaftDrainCleanerTool(registeredGenericTool!!.getConnectedToolModel()))
            "91ae0100-2ba0-4165-be19-32408fa44859"
        else
            "d0ec0100-dba1-4933-863f-cca848aa6243"

        val cableDiameterNotificationObservable =
            mBleDrainCleanerToolCommunicationManager.queueManager.enableCharacteristicNotifications(
                cableDiameterNotificationSource, cableDiameterCharacteristic)
                .map(CableDiameterExtractor)

        // retry() with no limit resubscribes to both sources after any error, so a failed read or
        // notification setup is tried again instead of ending the stream.
        Observable.merge(cableDiameterObservable, cableDiameterNotificationObservable)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retry()
            .subscribe(observerCableDiameter as DisposableObserver<Any>)

        // Flex-shaft drain cleaners have no cable length to read
        if (registeredGenericTool == null ||
            !GenericToolType.isFlexShaftDrainCleanerTool(registeredGenericTool!!.getConnectedToolModel())) {
            // Same pattern as the diameter, with a fixed UUID pair because only non-flex tools, or
            // no tool, reach here.
            val observerCableLength = ParameterWriteRequest(this, 1)
            addSubscription(observerCableLength)

            val cableLengthObservable = mBleDrainCleanerToolCommunicationManager.queueManager.executeOperation(
                ReadCableLengthBleOperation(System.currentTimeMillis(), "ReadCableLengthBleOperation", BleOperationPriority.HIGH),
                ReadCableLengthBleOperationResult::class
            )
                .map(BleResultMapper.cableLengthCast)
                .concatMap(BleResultMapper.cableLengthValue.asStep())

            val cableLengthNotificationObservable =
                mBleDrainCleanerToolCommunicationManager.queueManager.enableCharacteristicNotifications(
                    "d0ec0102-dba1-4933-863f-cca848aa6243",
                    "d0ec0100-dba1-4933-863f-cca848aa6243")
                    .map(CableLengthMapper)

            Observable.merge(cableLengthObservable, cableLengthNotificationObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry()
                .subscribe(observerCableLength as DisposableObserver<Any>)
        }

        // The metric-display streams need a tool, so without one no unit observer is created.
        registeredGenericTool?.let { tool ->
            val observerDisplayMetric = UnitOfMeasureObserver2(this)
            addSubscription(observerDisplayMetric)

            // The targeted metric-display read and the raw characteristic value are both cast to
            // byte streams and feed the same observer.
            Observable.merge(
                mBleDrainCleanerToolCommunicationManager.readMetricDisplay(tool, "toolParameters") as Observable<Byte>,
                mBleDrainCleanerToolCommunicationManager.readCharacteristicValue(tool) as Observable<Byte>
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry()
                .subscribe(observerDisplayMetric)
        }
    }

    /**
     * Registers once for the UNIT_OF_MEASURE_CHANGED action; the null check stops a second
     * registration if clear is called twice before startScanning.
     */
    override fun clear() {
        if (unitOfMeasureReceiver == null) {
            unitOfMeasureReceiver = UnitOfMeasureChangedBroadcastReceiver(SwitchableCallback(this, 2))
            val unitOfMeasureFilter = IntentFilter()
            unitOfMeasureFilter.addAction("UNIT_OF_MEASURE_CHANGED")
            LocalBroadcastManager.getInstance(mContext).registerReceiver(unitOfMeasureReceiver!!, unitOfMeasureFilter)
        }
    }
}
