/*
 * Reads a drain cleaner's cable distance over BLE and publishes it as one localized, uppercase
 * distance row in a StateFlow. selectTool must come before refresh, since the tool sets the
 * operation's target and which UUID pair is read. refresh merges three sources into one
 * CableDistanceObserver held in disposables: a queued read operation, a direct characteristic read
 * and notifications. load disposes that observer. stopScanning formats the cableDistance field in
 * feet and inches or in metres and centimetres, following the tool's last-seen metric flag, and
 * replaces the flow's list.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.managers.CableDistanceMapper
import com.welsafen.softwaresolutions.link.managers.LastSeenUpdater
import com.welsafen.softwaresolutions.link.managers.ToolDataReader
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerToolDto
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType
import com.welsafen.softwaresolutions.link.model.genericTool.ReadCableDistanceBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadCableDistanceBleOperationResult
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import helpers.GenericToolHelper

class DrainCleanerCableDistanceFragmentViewModel(
    private val application: ToolboxApplication,
    val mBleDrainCleanerToolCommunicationManager: ToolDataReader,
    val toolStateManager: LastSeenUpdater?
) : ToolDataSource, ViewModel() {

    /**
     * Holds the list shown for the tool; stopScanning and updateToolParamsList each replace it
     * whole.
     */
    private val toolParamsFlow = MutableStateFlow(mutableListOf<ToolParameterViewModel>())
    /**
     * Null until the first refresh and again after load, so each refresh after a load starts a
     * fresh composite.
     */
    var disposables: CompositeDisposable? = null
    var tool: RegisteredBLEGenericTool? = null
    /**
     * Raw signed reading used by stopScanning; null makes the row show "-".
     */
    var cableDistance: Short? = null

    override fun getToolFlow(): StateFlow<List<ToolParameterViewModel>> {
        return toolParamsFlow
    }

    /**
     * Nulling after dispose is needed because a disposed CompositeDisposable would at once dispose
     * anything later added to it.
     */
    override fun load() {
        disposables?.apply {
            dispose()
            clear()
            disposables = null
        }
    }

    override fun selectTool(registeredBLEGenericTool: RegisteredBLEGenericTool) {
        tool = registeredBLEGenericTool
    }

    /**
     * Does nothing here; startScanning below is empty too.
     */
    override fun clear() {

    }

    override fun refresh() {
        val disposable = CableDistanceObserver(this, 0)

        if (disposables == null) {
            disposables = CompositeDisposable()
        }

        disposables?.add(disposable)

        val operation = ReadCableDistanceBleOperation(
            tool,
            System.currentTimeMillis(),
            "ReadCableDistanceBleOperation",
            BleOperationPriority.HIGH
        )
        val operationManager = mBleDrainCleanerToolCommunicationManager.queueManager

        // The queued read yields the result's cableDistance, cast and unwrapped with !!; the
        // concatMap passes each value through unchanged.
        val readCableDistance = operationManager.executeOperation(operation, ReadCableDistanceBleOperationResult::class)
            .map { getResult ->
                (getResult as ReadCableDistanceBleOperationResult).cableDistance!!
            }.concatMap { reading ->
                Observable.just(reading)
            }

        val currentTool = tool
        // Flex-shaft tools use a different UUID pair. This value goes as the second argument to
        // readCharacteristic and enableCharacteristicNotifications, with charUuid as the first. A
        // null tool takes the non-flex pair.
        val value = if (currentTool != null && GenericToolType.isFlexShaftDrainCleanerTool(currentTool.connectedToolModel)) {
            "91ae0100-2ba0-4165-be19-32408fa44859"
        } else {
            "d0ec0100-dba1-4933-863f-cca848aa6243"
        }
        val charUuid = if (currentTool != null && GenericToolType.isFlexShaftDrainCleanerTool(currentTool.connectedToolModel)) {
            "91ae0103-2ba0-4165-be19-32408fa44859"
        } else {
            "d0ec0105-dba1-4933-863f-cca848aa6243"
        }
        val readCableDistanceFromCharacteristic =
            operationManager.bleDeviceConnectionManager.readCharacteristic(charUuid, value).map { characterisitc ->
                val characteristicValue = characterisitc[0]
                // Decodes the first two bytes little-endian into a signed Short. For example,
                // bytes 0x2C, 0x01 give 1*256+44 = 300, and 0xFF, 0xFF give 65535, which becomes
                // -1. Fewer than two bytes makes the index throw.
                val shorted =
                    ((((characterisitc[1].toInt().and(0xFF)) * 256) + characteristicValue.toInt().and(0xFF))).toShort()
                shorted
            }


        // Beside the two reads, each distance that the tool notifies afterwards on the same characteristic.
        val cableDistanceNotifications =
            operationManager.enableCharacteristicNotifications(charUuid, value).map { CableDistanceMapper.apply(it) }

        // The three sources feed the same observer. retry() with no argument resubscribes to all after
        // any error, with no limit.
        Observable.merge(readCableDistance, readCableDistanceFromCharacteristic, cableDistanceNotifications)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retry()
            .subscribe(disposable)
    }

    override fun startScanning() {

    }

    /**
     * Replaces the flow's list from a coroutine in viewModelScope, so nothing is emitted once the
     * ViewModel is cleared.
     */
    fun updateToolParamsList(toolParamsList: ArrayList<ToolParameterViewModel>) {
        viewModelScope.launch {
            toolParamsFlow.emit(toolParamsList)
        }
    }

    /**
     * Builds the row from cableDistance and the selected tool; if either is missing, the value is
     * "-".
     */
    override fun stopScanning() {
        val paramList = mutableListOf<ToolParameterViewModel>()
        val distancePart = mutableListOf<ToolParameterViewModel>()

        val distanceHint = LinkUtils.getLocalizedContext(application).getString(R.string.distance)

        val cableDistanceValue = cableDistance
        val currentTool = tool
        val distanceText = if (cableDistanceValue != null && currentTool != null) {
            val value = cableDistanceValue
            val model = GenericToolHelper.getLastSeenDto(currentTool) as LastSeenDrainCleanerToolDto

            // A null metric flag falls back to imperial.
            val isMetric = model.isMetricDisplay ?: false

            val isNegative: Boolean = value < 0
            // The sign is kept apart so formatting works on the magnitude: -1250 gives 1250.0 here
            // and a leading "- " later.
            val valueString = Math.abs(value.toInt()).toDouble()
            // The reading is in hundredths of a foot.
            val inches = valueString / 100

            var text = "-"

            if (!isMetric) {
                // Whole feet plus the fraction times 12 as whole inches: 12.5 gives 12 and 6,
                // shown as 12' 06".
                val feet = inches.toInt()
                val inchesFraction = inches % 1
                val inchesPostDecimal = if (inchesFraction > 0) inchesFraction * 12 else 0.0
                val inchesInt = inchesPostDecimal.toInt()

                text = when (isNegative) {
                    true -> String.format("- %01d' %02d\"", feet, inchesInt)
                    false -> String.format("%01d' %02d\"", feet, inchesInt)
                }
            } else {
                // Feet to metres, then the fraction as whole centimetres: 12.5 ft is 3.81 m, shown
                // as 3 M 81 CM.
                val meters = (inches * 0.3048)
                val wholeMeters = meters.toInt()
                val metersFraction = meters % 1
                val centimeters =
                    ((if (metersFraction > 0) metersFraction * 1000 else 0.0) * 0.1).toInt()

                text = when (isNegative) {
                    true -> String.format("- %01d M %01d CM", wholeMeters, centimeters)
                    false -> String.format("%01d M %01d CM", wholeMeters, centimeters)
                }
            }

            text
        } else {
            "-"
        }
        // The label is uppercased with Locale.ROOT so the result does not depend on the device
        // language; the unit text is empty because the value string carries its units.
        val distanceParam =
            ToolParameterViewModel(
                distanceHint.uppercase(Locale.ROOT),
                distanceText,
                "",
                null
            )

        distancePart.add(distanceParam)

        paramList.addAll(distancePart)

        // Assigning value replaces the list; StateFlow skips the emission only when the new list
        // equals the current one.
        viewModelScope.launch {
            toolParamsFlow.value = paramList
        }
    }
}
