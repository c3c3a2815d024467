/*
 * Handles two BLE firmware streams for GenericToolFirmwareUpdateFragmentViewModel. The versions
 * path is the kind 1 observer that checkFirmwareVersion creates. It copies the versions read from
 * the tool into the view model and saves them as the tool's last seen firmware. It then requests
 * firmware updates and sends the results to a new kind 0 observer. That observer publishes an
 * available update through updateUI and logs an analytics event for the tool's product. Items are
 * cast without checks, so each stream's item type must match the kind it is paired with.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import androidx.appcompat.widget.q2_2
import app.emoji.KindedFactory
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.model.FirmwareUpdate
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.dto.LastSeenFirmwareVersionDto
import com.welsafen.softwaresolutions.link.model.genericTool.BleFirmwareVersion
import helpers.GenericToolHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import java.sql.SQLException

/**
 * Kind 0 handles firmware update results, any other kind handles the firmware versions read from the tool.
 */
class FirmwareObserver(private val viewModel: GenericToolFirmwareUpdateFragmentViewModel, private val kind: Int) : DisposableObserver<Any>() {

    override fun onComplete() {
    }

    /**
     * For both kinds an error is only printed, and neither the view model's state nor its flow
     * changes.
     */
    override fun onError(e: Throwable) {
        when (kind) {
            0 -> {
                e.printStackTrace()
            }
            else -> {
                e.printStackTrace()
            }
        }
    }

    override fun onNext(item: Any) {
        when (kind) {
            0 -> {
                val update = item as FirmwareUpdate
                // Only results that report available updates reach updateUI, so statusFlow keeps
                // its previous value otherwise.
                if (update.getUpdatesAvailable()) {
                    viewModel.updateUI(update)
                    // getConnectedToolId gives 0 when no tool model is connected. If findModelById
                    // returns null, the analytics step is skipped, but the UI has already been
                    // updated.
                    val toolId = viewModel.getConnectedToolId()
                    val model = viewModel.toolModelManager.findModelById(toolId)
                    if (model != null) {
                        val productId = model.getProductId()
                        var product: Product? = null
                        // A database failure is printed and leaves product null. That skips only
                        // the analytics event.
                        try {
                            product = viewModel.dataStore.findProductByServerId(productId)
                        } catch (e: SQLException) {
                            e.printStackTrace()
                        }
                        if (product != null) {
                            val event = DispatchingHandler(AnalyticsCategoryType.FIRMWARE_UPDATE, "Firmware Update Available", 14)
                            val details = KindedFactory("PDP", 0, product.getProductColor(), "FirmwareUpdate-Available")
                            val params = q2_2(product.getServerId().toString(), product.getProductName(), null, null, 16)
                            viewModel.mAnalyticsLogger.logEvent(event, details, params, false)
                        }
                    }
                }
            }
            else -> {
                // This cast without checks requires the upstream to emit an ArrayList of
                // BleFirmwareVersion.
                val listVal = item as ArrayList<BleFirmwareVersion>
                val firmwareVersions = viewModel.firmwareVersions
                // Clearing and then refilling replaces the contents in place, so the view model's
                // list reference stays the same.
                firmwareVersions.clear()
                firmwareVersions.addAll(listVal)
                val tool = viewModel.genericTool
                if (tool != null) {
                    // Stores the versions just read as the tool's last seen firmware
                    val versionDtos = ArrayList<LastSeenFirmwareVersionDto>()
                    for (version in firmwareVersions) {
                        val dto = LastSeenFirmwareVersionDto()
                        dto.setCharacteristicName(version.characteristicName)
                        dto.setApplicationStarted(version.applicationStarted)
                        dto.setVersionNumber(version.versionNumber)
                        dto.setVersionName(version.versionName)
                        dto.setHardwareVersion(version.hardwareVersion)
                        dto.setProjectCode(version.projectCode)
                        dto.setCharacteristicUUID(version.UUID)
                        dto.setDisplayVersion(version.isDisplayVersion)
                        versionDtos.add(dto)
                    }
                    val lastSeenDto = GenericToolHelper.getLastSeenDto(tool)
                    // If no versions were read, null is stored rather than an empty list.
                    lastSeenDto.firmwareVersionsList = if (versionDtos.isEmpty()) null else versionDtos
                    GenericToolHelper.saveLastSeenDto(lastSeenDto, tool)
                    viewModel.connectionManager.updateLocalTool(tool, true)
                }
                // Each versions result builds a fresh kind 0 observer and registers it in
                // disposables. The composite is created on first use, so this observer is disposed
                // together with the others.
                val updateObserver = FirmwareObserver(viewModel, 0)
                if (viewModel.disposables == null) {
                    viewModel.disposables = CompositeDisposable()
                }
                viewModel.disposables?.add(updateObserver)
                val toolId = viewModel.getConnectedToolId()
                val serialNumber = viewModel.genericTool?.getSerialNumber()
                // The update request needs a nonzero tool id and a non-empty serial number. For
                // example, with no connected tool model the id is 0, and the registered observer
                // is never subscribed.
                if (toolId != 0 && serialNumber != null && serialNumber.length != 0) {
                    // Subscribes on the io scheduler and observes on the main thread, so updateUI
                    // and the analytics logging run on the main thread.
                    viewModel.bleManager.requestFirmwareUpdates(toolId, serialNumber, listVal)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(updateObserver)
                }
            }
        }
    }
}
