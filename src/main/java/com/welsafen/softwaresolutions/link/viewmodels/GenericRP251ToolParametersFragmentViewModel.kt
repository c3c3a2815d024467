/*
 * Reads status from the selected tool over BLE and publishes its total cycle count as one row.
 * refresh starts two ToolStatusObserver subscriptions, both held in disposables until load
 * disposes them. One is fed by a memory-read request carrying an empty battery status message, the
 * other by a direct characteristic read. stopScanning builds the row from the selected tool's
 * last-seen record, so selectTool must run first.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import Pt11PbMessage.Pt11PbMsg.MemoryCommand
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ble.uuid.VendorUuidsB
import bluetooth.Rp251Uuids
import com.welsafen.softwaresolutions.link.managers.asStep
import app.tool.proto.BatteryStatus
import app.tool.proto.DeviceMessage
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.managers.BleOperationResultMapper
import com.welsafen.softwaresolutions.link.managers.LastSeenUpdater
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager
import com.welsafen.softwaresolutions.link.managers.ToolCommandResultMapper
import com.welsafen.softwaresolutions.link.managers.ToolParameterWriter
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.dto.LastSeenRP251ToolDto
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority
import com.welsafen.softwaresolutions.link.model.genericTool.MemoryAccess
import com.welsafen.softwaresolutions.link.utils.localizedResources
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import helpers.GenericToolHelper

class GenericRP251ToolParametersFragmentViewModel(

    private val mContext: Context,
    private val mBleRP251CommunicationManager: ToolParameterWriter,
    val mRegisteredBLEGenericToolManager: RegisteredToolManager,
    val mLastSeenLocationManager: LastSeenUpdater,
) : ViewModel(), ToolDataSource {

    /**
     * Set by selectTool and read only by stopScanning; refresh does not use it.
     */
    var tool: RegisteredBLEGenericTool? = null

    private var disposables: CompositeDisposable? = null

    /**
     * getToolFlow exposes it through asStateFlow, so outside code cannot emit into it.
     */
    private val toolParamsFlow = MutableStateFlow<List<ToolParameterViewModel>>(arrayListOf())
    override fun getToolFlow(): StateFlow<List<ToolParameterViewModel>> {
        return toolParamsFlow.asStateFlow()
    }

    /**
     * Nulls the composite after disposing it so refresh creates a fresh one; adding to a disposed
     * composite would dispose the new observer at once.
     */
    override fun load() {
        disposables?.let {
            it.dispose()
            it.clear()
            disposables = null
        }
    }

    /**
     * clear and startScanning do nothing for this tool.
     */
    override fun clear() {

    }

    override fun refresh() {
        run {
            val tsuListener = ToolStatusObserver(this, 0)



            // Reuses the composite if present, otherwise creates it, and adds the listener before
            // subscribing.
            disposables = (disposables ?: CompositeDisposable()).also {
                it.add(tsuListener)
            }
            // Status is read through a memory read request wrapping an empty battery status message
            val command = MemoryCommand.MC_READ
            val batteryStatus = BatteryStatus.newBuilder().build()
            val memoryRequest = DeviceMessage.newBuilder().setBatteryStatus(batteryStatus).build()
            // Queued at VERY_HIGH priority. The reply passes through a ToolCommandResultMapper
            // built with index 0 and then through its shared result mappers. retry() resubscribes
            // after any error.
            mBleRP251CommunicationManager.sendMemoryAccess(
                memoryAccess = MemoryAccess(command, memoryRequest),
                operationName = "STATUS_UPDATE",
                priority = BleOperationPriority.VERY_HIGH
            ).concatMap(
                ToolCommandResultMapper(mBleRP251CommunicationManager, 0).asStep()
            ).map(
                ToolCommandResultMapper.resultMapper
            ).concatMap(
                ToolCommandResultMapper.resultConcatMapper
            ).subscribeOn(
                Schedulers.io()
            ).observeOn(
                AndroidSchedulers.mainThread()
            ).retry().subscribe(tsuListener)
        }

        run {
            val tdListener = ToolStatusObserver(this, 1)



            disposables = (disposables ?: CompositeDisposable()).also {
                it.add(tdListener)
            }
            // A direct read of a fixed characteristic feeds the second listener, mapped by a
            // ToolCommandResultMapper built with index 2; it does not go through the memory-access
            // path.
            mBleRP251CommunicationManager.bleClient.readCharacteristic(
                Rp251Uuids.characteristicUuid,
                Rp251Uuids.serviceUuid
            ).map(
                ToolCommandResultMapper(mBleRP251CommunicationManager, 2)
            ).subscribeOn(
                Schedulers.io()
            ).observeOn(
                AndroidSchedulers.mainThread()
            ).retry().subscribe(tdListener)
        }
    }


    override fun startScanning() {

    }

    fun updateToolParamsList(toolParamsList: ArrayList<ToolParameterViewModel>) {
        viewModelScope.launch {
            toolParamsFlow.emit(toolParamsList)
        }
    }

    /**
     * With no selected tool the published list is empty; otherwise it holds the total cycles row.
     */
    override fun stopScanning() {


        val temp = mutableListOf<ToolParameterViewModel>()
        val list = mutableListOf<ToolParameterViewModel>()

        tool?.let {
            val ls = GenericToolHelper.getLastSeenDto(it) as LastSeenRP251ToolDto
            // A null cycle count shows "-".
            list.addAll(listOf(
                ToolParameterViewModel(
                    label = mContext.localizedResources.getString(R.string.total_cycles),
                    // The cycle count is an unsigned 32-bit value
                    value = ls.totalCycles?.toUInt()?.toString() ?: "-",
                    unitOfMeasurement = "",
                    parameterTooltipString = mContext.localizedResources.getString(R.string.shows_the_total_number_of_cycles_for_this_tool_new_tools_may_have_up_to_100_cycles_from_internal_quality_testing)
                )
            ))
        }

        temp.addAll(list)

        // updateToolParamsList launches its own coroutine as well, so the emit happens one step
        // later; the ArrayList copy gives the flow a list object separate from temp.
        viewModelScope.launch {
            updateToolParamsList(ArrayList(temp))
        }
    }


    override fun selectTool(registeredBLEGenericTool: RegisteredBLEGenericTool) {
        tool = registeredBLEGenericTool
    }
}
