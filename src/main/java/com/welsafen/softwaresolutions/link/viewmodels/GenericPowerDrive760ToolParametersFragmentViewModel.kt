/*
 * Reads two settings of a power drive tool over BLE and shows them as rows in a StateFlow: the
 * number of threads made and the number of torque reaction shut offs. refresh subscribes one
 * PowerDriveSettingObserver per setting to a merge of a queued read and characteristic
 * notifications. Each observer stays in disposables until load disposes it. stopScanning builds
 * the rows from the selected tool's last-seen record and passes them to updateToolParamsList, so
 * selectTool must come first for any rows to appear.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.managers.BleOperationResultMapper
import com.welsafen.softwaresolutions.link.managers.BleQueueOperationBase
import com.welsafen.softwaresolutions.link.managers.BleResultMapper
import com.welsafen.softwaresolutions.link.managers.LastSeenUpdater
import com.welsafen.softwaresolutions.link.managers.NumberOfThreadsMapper
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager
import com.welsafen.softwaresolutions.link.managers.TorqueReactionShutOffMapper
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.dto.GenericToolLastSeenPowerDrive760Dto
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority
import com.welsafen.softwaresolutions.link.model.genericTool.ReadNumberOfThreadsBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadNumberOfThreadsBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadTorqueReactionShutOffBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadTorqueReactionShutOffBleOperationResult
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import helpers.GenericToolHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GenericPowerDrive760ToolParametersFragmentViewModel(
    private val mContext: Context,
    private val mBlePowerDriveToolCommunicationManager: BleQueueOperationBase,
    val mRegisteredBLEGenericToolManager: RegisteredToolManager,
    val mLastSeenLocationManager: LastSeenUpdater
) : ViewModel(), ToolDataSource {
    /**
     * Disposes, clears and nulls the composite so the next refresh builds a new one; adding to a
     * disposed composite would dispose the new observers at once.
     */
    override fun load() {
        disposables?.let { disposable ->
            disposable.dispose()
            disposable.clear()
            disposables = null
        }
    }

    override fun refresh() {
        // number of threads: read the current value and listen for notifications
        val numberOfThreadsObserver = PowerDriveSettingObserver(this, 0)
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        disposables?.add(numberOfThreadsObserver)
        // Both settings share this queue manager and the same second UUID, and differ only in the
        // notifying characteristic.
        val bleConnection = mBlePowerDriveToolCommunicationManager.mBleOperationsQueueManager
        // The read gives the current value once and the notifications give later changes; retry()
        // without a limit resubscribes after any error.
        Observable.merge(
            bleConnection.executeOperation(
                ReadNumberOfThreadsBleOperation(
                    System.currentTimeMillis(),
                    "ReadNumberOfThreadsBleOperation",
                    BleOperationPriority.NORMAL
                ),
                ReadNumberOfThreadsBleOperationResult::class
            ).map(BleResultMapper.numberOfThreadsCast).concatMap(BleOperationResultMapper.numberOfThreadsMapper),
            bleConnection.enableCharacteristicNotifications(
                "f23f0803-4709-11ec-81d3-0242ac130003",
                "f23f0800-4709-11ec-81d3-0242ac130003"
            ).map(NumberOfThreadsMapper)
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry()
            .subscribe(numberOfThreadsObserver)

        // torque reaction shut offs: read the current value and listen for notifications
        val torqueReactionShutOffObserver = PowerDriveSettingObserver(this, 1)
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        disposables?.add(torqueReactionShutOffObserver)
        Observable.merge(
            bleConnection.executeOperation(
                ReadTorqueReactionShutOffBleOperation(
                    System.currentTimeMillis(),
                    "ReadTorqueReactionShutOffBleOperation",
                    BleOperationPriority.NORMAL
                ),
                ReadTorqueReactionShutOffBleOperationResult::class
            ).map(BleOperationResultMapper.torqueReactionShutOffsCast)
                .concatMap(BleOperationResultMapper.torqueReactionShutOffsMapper),
            bleConnection.enableCharacteristicNotifications(
                "f23f0805-4709-11ec-81d3-0242ac130003",
                "f23f0800-4709-11ec-81d3-0242ac130003"
            ).map(TorqueReactionShutOffMapper)
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry()
            .subscribe(torqueReactionShutOffObserver)
    }

    /**
     * Starts empty; updateToolParamsList replaces the list as a whole.
     */
    private val toolParams = MutableStateFlow(ArrayList<ToolParameterViewModel>())

    /**
     * startScanning and clear do nothing for this tool.
     */
    override fun startScanning() { }

    override fun clear() { }

    /**
     * Set by selectTool; when it is null, stopScanning publishes an empty list.
     */
    var tool: RegisteredBLEGenericTool? = null

    override fun selectTool(registeredBLEGenericTool: RegisteredBLEGenericTool) {
        this.tool = registeredBLEGenericTool
    }

    /**
     * Exposes the mutable flow under the read-only StateFlow type; callers see each replaced list.
     */
    override fun getToolFlow(): StateFlow<List<ToolParameterViewModel>> = toolParams

    /**
     * Updates the tool information
     */
    fun updateToolParamsList(updatedParamsList: ArrayList<ToolParameterViewModel>) {
        // update with a lambda that ignores the old value replaces the list; the synchronized
        // block uses the flow object as its lock.
        viewModelScope.launch {
            synchronized(toolParams) {
                toolParams.update { updatedParamsList }
            }
        }
    }

    /**
     * Updates the listing of tool details
     */
    override fun stopScanning() {
        // Rows go into the inner list labelled toolParams and are then copied into the outer list,
        // which this local toolParams holds; with no tool both lists stay empty.
        val toolParams = ArrayList<ToolParameterViewModel>().apply {
            ArrayList<ToolParameterViewModel>().apply toolParams@ {
                tool?.let { tool ->
                    (GenericToolHelper.getLastSeenDto(tool) as GenericToolLastSeenPowerDrive760Dto).apply {
                        // number of threads, "-" when unknown
                        val threads = numberOfThreads
                        // Null or negative counts show "-", so 12 shows "12" and -1 shows "-".
                        val numberOfThreads = if (threads != null && threads >= 0) "$threads" else "-"
                        // Uses the two-argument row constructor, passing only label and value.
                        this@toolParams.add(ToolParameterViewModel(LinkUtils.getLocalizedResources(mContext).getString(R.string.number_of_threads_made), numberOfThreads))

                        // torque reaction shut offs, "-" when unknown
                        val shutOffs = torqueReactionShutOffs
                        val torqueReactionShutOffs = if (shutOffs != null && shutOffs >= 0) "$shutOffs" else "-"
                        this@toolParams.add(ToolParameterViewModel(LinkUtils.getLocalizedResources(mContext).getString(R.string.torque_reaction_shut_offs), torqueReactionShutOffs))
                    }
                }
                this@apply.addAll(this@toolParams)
            }
        }
        // Published through updateToolParamsList, so the flow changes only after the launched
        // coroutine runs.
        updateToolParamsList(toolParams)
    }

    /**
     * The composite disposable
     */
    private var disposables: CompositeDisposable? = null
}
