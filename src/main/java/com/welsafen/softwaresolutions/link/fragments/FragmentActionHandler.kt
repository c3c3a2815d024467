/*
 * Routes callbacks from many screens and managers through one class, choosing each method's
 * behaviour by the integer kind fixed at construction. The same kind also fixes the type that
 * target is cast to. Values from RxJava streams enter through apply, which maps them into new
 * values or Observables: parameter reads become a StatusUpdate, QR DTOs become QrCodeDetails, and
 * BLE writes are queued. They also enter through accept, which works only by side effects.
 * Listener callbacks are passed to the fragment held in target, and several methods ignore kind
 * altogether. target must hold the expected object before any call, so a mismatched kind and
 * target pair throws ClassCastException.
 */
package com.welsafen.softwaresolutions.link.fragments

import app.emoji.KindedFactory
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import bytes.ByteConverter
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.activities.EditToolActivity_
import com.welsafen.softwaresolutions.link.interfaces.`BLEScanner$ScanMode` as ScanMode
import com.welsafen.softwaresolutions.link.managers.BleConnection
import com.welsafen.softwaresolutions.link.managers.BleOperationResultMapper
import com.welsafen.softwaresolutions.link.managers.BleScanManager
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.managers.FirmwareUpdateManager
import com.welsafen.softwaresolutions.link.managers.PressToolCommunicationManager2
import com.welsafen.softwaresolutions.link.managers.PressToolSyncManager
import com.welsafen.softwaresolutions.link.managers.ProductCategoryRepository
import com.welsafen.softwaresolutions.link.managers.ProductRepository
import com.welsafen.softwaresolutions.link.managers.ServiceCenterCategoryRepository
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager
import com.welsafen.softwaresolutions.link.managers.ToolBleOperations
import com.welsafen.softwaresolutions.link.model.BLEGenericTool
import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter
import com.welsafen.softwaresolutions.link.model.BLEToolParameter
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.QrCodeDetails
import com.welsafen.softwaresolutions.link.model.StatusUpdate
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadRP251UsageDataBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.WriteIdentifyContentBleOperation
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.ModelHolder
import com.welsafen.softwaresolutions.link.viewmodels.ToolHolder
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationPresenter
import com.welsafen.softwaresolutions.link.webservices.dto.QrCodeDetailsDTO
import events.SyncStatus
import listeners.BlePressToolListener
import listeners.CloudSyncListener
import listeners.RegistrationProcessListener
import listeners.ToolDialogListener
import logging.BleLogger
import functions.Consumer2
import io.reactivex.rxjava3.functions.Function as ValueFunction
import io.reactivex.rxjava3.observers.DisposableObserver
import app.link.repository.ProductSyncRepository
import app.link.repository.RepositoryFactory
import io.reactivex.rxjava3.core.Observable as EventStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

// Shared callback object; kind selects which behaviour each method performs on target.
class FragmentActionHandler : BlePressToolListener, CloudSyncListener, ToolDialogListener, RegistrationProcessListener, ValueFunction<Any, Any>, Consumer2<Any>, dagger.internal.b_2<Any>, filters.ToolFilter {
    /**
     * Set once in the constructor. Every dispatching method switches on it, and each branch casts
     * target to the type that kind needs.
     */
    val kind: Int
    @JvmField
    var target: Any? = null
    /**
     * Kind 25, the main screen's usage tracker: the preferences its rating prompt counts days in;
     * its target is the same preferences, where the prompt's buttons keep their answers.
     */
    @JvmField
    var storage: Any? = null

    constructor(kind: Int) { this.kind = kind }
    constructor(target: Any?, kind: Int) : this(kind) { this.target = target }
    /**
     * Always builds kind 23 with the repository as target; the string parameter is not stored.
     */
    constructor(factory: ProductCategoryRepository, immediateDelete: String) : this(23) { target = factory }

    private fun onPauseNoop() {}
    private fun onStopNoop() {}
    private fun onDestroyNoop() {}
    private fun onMessageNoop(peripheralType: String) {}
    private fun onRefreshNoop() {}
    private fun onReloadNoop() {}
    private fun onTitleNoop(title: String) {}
    private fun onErrorNoop(error: String) {}
    private fun onClearNoop() {}
    private fun onBackNoop() {}
    private fun onNextNoop() {}
    private fun onEnabledNoop(enabled: Boolean) {}
    private fun onVisibleNoop(visible: Boolean) {}
    private fun onLoadingNoop(loading: Boolean) {}
    private fun onProgressNoop(enabled: Boolean) {}

    /**
     * Ignores kind. It gives the connection a new synchronized, empty device list, drops any
     * pending scan and stops foreground scanning.
     */
    override fun onDismissRequested() {
        val manager = target as BleConnection
        manager.scannedDevices = Collections.synchronizedList(ArrayList())
        val mode = ScanMode.FOREGROUND
        manager.pendingScan = null
        manager.setScanning(false, mode)
    }

    /**
     * The argument is cast to the type its kind expects, so a value of another type throws before
     * any side effect.
     */
    override fun accept(error: Any) {
        when (kind) {
            // Kind 20 handles a stream error: cached firmware is cleared whatever the throwable
            // was.
            20 -> {
                error as Throwable
                (target as FirmwareUpdateManager).clearFirmwareCache()
            }
            // Kind 21 makes the address both the selected one and a found device, then logs it
            // together with the whole found set before the first DFU attempt.
            21 -> {
                val selectedFirmwareAddress = error as String
                val manager = target as BleScanManager
                manager.selectedAddress = selectedFirmwareAddress
                manager.foundDevices.add(selectedFirmwareAddress)
                BleLogger.log("NordicDfuFirmwareUpdateManager", "Using initial address for first DFU: $selectedFirmwareAddress, known=${manager.foundDevices}", "")
            }
            // Kind 26: a press tool's parameter read was subscribed (PressToolCommunicationManager2.requestParameter);
            // only the parameter's name is read, as its write's step does (PressToolParameterMapper).
            26 -> (target as BLEToolParameter).name
            else -> {
                error as io.reactivex.rxjava3.disposables.c_2
                // Default kind: the presenter's toolManager flag is set to true, then every
                // pending item's source is told it was subscribed. pendingItems must be an
                // ArrayList of ModelHolder, or the cast throws.
                val presenter = target as ToolRegistrationPresenter
                (presenter.toolManager as AtomicBoolean).set(true)
                for (workCallbacks in (presenter.pendingItems as ArrayList<ModelHolder>)) {
                    workCallbacks.source.notifySubscribed()
                }
            }
        }
    }

    /**
     * Kind 1: the drain cleaner's unit of measure could not be changed. The dialog's progress is
     * hidden and the failure is shown.
     */
    fun showUnitChangeError() {
        val fragment = target as SelectUnitOfMeasureDialogFragment
        fragment.progressBar.visibility = View.GONE
        val resources = LinkUtils.getLocalizedResources(fragment.requireContext())
        DialogHelper.createOneButtonDialog(
            fragment.requireContext(), null, resources.getString(R.string.failed_to_change_unit_of_measure),
            resources.getString(R.string.ok), null
        ).show()
    }

    /**
     * Maps one stream value by kind. Kind 24 returns a plain QrCodeDetails, and every other branch
     * returns an Observable.
     */
    override fun apply(result: Any): Any {
        when (kind) {
            // Kind 15 ignores the Int and returns the Observable held in target, so each incoming
            // value is replaced by that same stream.
            15 -> {
                result as Int
                return target as EventStream<*>
            }
            16 -> {
                val param = result as BLEPressToolParameter
                return (target as PressToolCommunicationManager2).readParameterValue(param)
            }
            // Kind 17: when the PressToolCommunicationManager2 reached through the target is
            // ready, it is also marked authenticated and the ready flag is emitted after 1000 ms.
            // Otherwise the flag, false at that read, is emitted at once.
            17 -> {
                result as Boolean
                val backgroundScheduler = (target as android.support.v4.media.f_2).e as androidx.compose.ui.text.input.x_2
                val obj: EventStream<Boolean>
                if ((backgroundScheduler.g as PressToolCommunicationManager2).ready.get()) {
                    (backgroundScheduler.g as PressToolCommunicationManager2).authenticated.set(true)
                    obj = EventStream
                        .just((backgroundScheduler.g as PressToolCommunicationManager2).ready.get())
                        .delay(1000L, TimeUnit.MILLISECONDS)
                } else {
                    obj = EventStream
                        .just((backgroundScheduler.g as PressToolCommunicationManager2).ready.get())
                }

                return obj
            }
            // Kind 18 folds all parameter reads into one new StatusUpdate. Parameters with
            // unlisted request codes are skipped, and a later accepted value for the same code
            // overwrites an earlier one.
            18 -> {
                var status: StatusUpdate
                result as List<BLEToolParameter>
                target as PressToolSyncManager
                status = StatusUpdate()
                for (parameter in result) {
                    when (parameter.requestCode) {
                        4 -> {
                            // Two little-endian 16-bit values are read. For example, bytes 03 00
                            // 01 00 give minor 3 and then major 1, so the text is v.1.3. Fewer
                            // than four bytes throw BufferUnderflowException.
                            val firmwareVersionData = ByteBuffer.wrap(parameter.value)
                            firmwareVersionData.order(ByteOrder.LITTLE_ENDIAN)
                            // Minor version is stored first, then major.
                            val minorVersion = firmwareVersionData.short
                            status.firmwareVersion =
                                "v." + firmwareVersionData.short + "." + minorVersion
                        }
                        48 -> {
                            val batteryData = ByteBuffer.wrap(parameter.value)
                            batteryData.order(ByteOrder.LITTLE_ENDIAN)
                            val batteryTemperature = batteryData.float
                            // Zero counts as no reading, so the field keeps its StatusUpdate
                            // default. Only the first four bytes are read, as a little-endian
                            // float.
                            if (batteryTemperature != 0f) {
                                status.batteryTemperature = batteryTemperature
                            }
                        }
                        40 -> {
                            val batteryData = ByteBuffer.wrap(parameter.value)
                            batteryData.order(ByteOrder.LITTLE_ENDIAN)
                            val batteryVoltage = batteryData.float
                            // Same zero rule as the temperature.
                            if (batteryVoltage != 0f) {
                                status.batteryVoltage = batteryVoltage
                            }
                        }
                        49 -> {
                            val totalCyclesCount = ByteConverter.toInt(parameter.value)
                            // A zero count is skipped, and cycles till service below follow the
                            // same rule.
                            if (totalCyclesCount != 0) {
                                status.totalCyclesCount = totalCyclesCount
                            }
                        }
                        57 -> {
                            val cyclesTillService = ByteConverter.toInt(parameter.value)
                            if (cyclesTillService != 0) {
                                status.cyclesTillService = cyclesTillService
                            }
                        }
                        56 -> {
                            // Only the first byte is passed on, so an empty value throws
                            // ArrayIndexOutOfBoundsException.
                            val scanResponse = android.support.v4.media.session.h_2.o(parameter.value[0])
                            status.scanResponseToolFlags = scanResponse
                        }
                    }
                }

                // Exactly one StatusUpdate is emitted, even when no parameter matched.
                return EventStream.just(status)
            }
            // Kind 19 queues the identify-content write on the tool's BLE operation queue and
            // passes its result through BleOperationResultMapper.passThroughAlt.
            19 -> {
                result as WriteIdentifyContentBleOperation
                val operations = target as ToolBleOperations
                val f = operations.bleOperationsQueue
                    .executeOperationAsync(result, BleOperationResult::class)
                    .map(BleOperationResultMapper.passThroughAlt)

                return f
            }
            24 -> {
                result as QrCodeDetailsDTO
                val product: Product?
                val model: ConnectedToolModel?
                val productId = result.productId
                // Without a product id, both product and model stay null. With one, the value
                // converted by toInt is used for both the product and the model lookup.
                if (productId != null) {
                    val intValue = productId.toInt()
                    val analytics = target as androidx.appcompat.widget.q2_2
                    product = (analytics.f as ProductRepository).findProductByServerId(intValue)
                    model = (analytics.g as ToolAssetManager).findModelByProductId(intValue)
                } else {
                    product = null
                    model = null
                }

                // The QR code and serial number are copied from the DTO as they are.
                return QrCodeDetails(result.qrCode, product, result.serialNumber, model)
            }
            else -> {
                // Default kind stores the number of records the RP251 read will return in the
                // shared IntRef, so code holding that ref sees the total once this result passes.
                // The result itself is emitted again unchanged.
                result as ReadRP251UsageDataBleOperationResult
                val ref = target as Ref.IntRef
                ref.element = result.totalRecordsToBeRead

                return EventStream.just(result)
            }
        }
    }

    override fun onSyncError() {
        // Kinds other than 7 ignore a sync error.
        when (kind) {
            // Kind 7, the settings screen's sync receiver: closes its progress dialog, as ConnectivityCallbacks does.
            7 -> ConnectivityCallbacks(target as SettingsFragment).onSyncError()
        }
    }

    /**
     * Ignores kind. Like onRegistrationSuccess it reloads the tool history list, so target must be
     * a ToolHistoryFragment.
     */
    override fun refresh() = onRegistrationSuccess()

    override fun onRegistrationSuccess() {
        (target as ToolHistoryFragment).mViewModel.updateToolHistoryList()
    }

    /**
     * Kind 5 does nothing, and kind 9 reloads ownership tools. Any other kind treats the target as
     * a ToolLockingWidgetFragment.
     */
    override fun onToolSyncFinished() {
        when (kind) {
            5 -> {}
            // Kind 7 wraps the settings fragment in a new ConnectivityCallbacks on each call and
            // lets that handle the finish.
            7 -> ConnectivityCallbacks(target as SettingsFragment).onToolSyncFinished()
            9 -> {
                val productToolsList = (target as ToolLockingUserFragment).viewModel
                productToolsList.updateLockStatus()
            }
            else -> {
                val fragment = target as ToolLockingWidgetFragment
                val toolLocking = fragment.getViewModel()
                toolLocking.refreshLockStatus()
            }
        }
    }

    /**
     * No kind reacts to being in range. onService, onStart and onMaintenance are also empty for
     * every kind.
     */
    override fun onInRange(message: String) {
        when (kind) {
        }
    }

    override fun onNormalSyncFinished() {
        // Same routing as onToolSyncFinished, except kind 5 updates the service center label.
        when (kind) {
            7 -> ConnectivityCallbacks(target as SettingsFragment).onNormalSyncFinished()
            // The service center search that makes kind 5 names its stored category, now synced, while attached.
            5 -> {
                val fragment = target as ServiceCenterSearchFragment
                if (fragment.isAdded) {
                    fragment.updateCategoryLabel()
                }
            }
            9 -> {
                val productToolsList = (target as ToolLockingUserFragment).viewModel
                productToolsList.updateLockStatus()
            }
            else -> {
                val fragment = target as ToolLockingWidgetFragment
                val toolLocking = fragment.getViewModel()
                toolLocking.refreshLockStatus()
            }
        }
    }

    override fun onDisconnected(message: String?) {
        when (kind) {
            // Kind 3 closes the profile picker. Every other kind redraws the usage screen only
            // when no sync is in progress.
            3 -> (target as SelectToolProfileFragment).dismiss()
            else -> {
                val usageFragment = target as ToolUsageFragment
                val usageData = !usageFragment.viewModel.isSyncInProgress()
                if (usageData) {
                    usageFragment.refreshUi()
                }
            }
        }
    }

    /**
     * Ignores kind. Each call wraps the factory's current value in a new
     * ServiceCenterCategoryRepository, and that value must be a ProductSyncRepository or the cast
     * throws.
     */
    override fun get(): Any {
        val repository = (target as RepositoryFactory).get() as ProductSyncRepository
        return ServiceCenterCategoryRepository(repository)
    }

    override fun triggerSync() {
        when (kind) {
            // Kind 3 ignores the request.
            3 -> {}
            else -> {
                // The tool is read again before persisting, so its stored state is what gets saved
                // and synced.
                val usageFragment = target as ToolUsageFragment
                val usageViewModel = usageFragment.viewModel
                usageViewModel.reloadSelectedTool()
                usageFragment.persistAndSync()
            }
        }
    }

    override fun onService(loading: Boolean) {
        when (kind) {
        }
    }

    /**
     * Same reset as onDismissRequested: a new synchronized device list, no pending scan, and
     * foreground scanning stopped.
     */
    override fun onRetry() {
        val manager = target as BleConnection
        manager.scannedDevices = Collections.synchronizedList(ArrayList())
        val mode = ScanMode.FOREGROUND
        manager.pendingScan = null
        manager.setScanning(false, mode)
    }

    override fun onConnected(error: String?) {
        when (kind) {
            3 -> {}
            else -> {
                val usageFragment = target as ToolUsageFragment
                val usageViewModel = usageFragment.viewModel
                // The branch below runs only while a sync is in progress, because isLoaded is true
                // exactly when none is.
                val isLoaded = !usageViewModel.isSyncInProgress()
                if (!isLoaded) {
                    val usageViewModel1 = usageFragment.viewModel
                    // usageList must be non-null here, or !! throws NullPointerException.
                    val usageData = usageViewModel1.usageList!!
                    // An empty list means no usage data is shown yet, so the loading text appears.
                    // Otherwise the text is hidden, and in both cases the data is then persisted
                    // and synced.
                    if (usageData.isEmpty()) {
                        usageFragment.loadingText.text = LinkUtils.getLocalizedResources(
                            usageFragment.requireContext()
                        ).getString(R.string.loading_usage_data)
                        usageFragment.loadingText.visibility = View.VISIBLE
                    } else {
                        usageFragment.loadingText.visibility = View.GONE
                    }
                    usageFragment.persistAndSync()
                }
            }
        }
    }

    override fun onCancel() {}

    override fun onMaintenance(isFirmwareUpdate: Boolean) {
        when (kind) {
        }
    }

    /**
     * Same as showUnitChangeError, except that the OK button is given b_2(9) as its action.
     */
    fun showUnitChangeFailed() {
        val unitFragment = target as SelectUnitOfMeasureDialogFragment
        unitFragment.progressBar.visibility = View.GONE
        DialogHelper.createOneButtonDialog(
            unitFragment.requireContext(), null,
            LinkUtils.getLocalizedResources(unitFragment.requireContext())
                .getString(R.string.failed_to_change_unit_of_measure),
            LinkUtils.getLocalizedResources(unitFragment.requireContext()).getString(R.string.ok),
            com.google.gson.internal.b_2(9)
        ).show()
    }

    override fun onStart() {
        when (kind) {
        }
    }

    override fun onSkip() {}

    /**
     * Ignores kind, so target must be a ToolboxFragment. A generic tool stuck in its bootloader
     * goes to the firmware update dialog. Any other tool is logged as a register tap and is then
     * opened for editing or explained in a dialog.
     */
    fun onToolClicked(holder: ToolHolder) {
        val newItem = holder.tool
        val fragment = target as ToolboxFragment
        val viewModel = fragment.viewModel
        val toolModelId = newItem.toolModelId
        val model = viewModel.toolAssetManager.findModelById(toolModelId)
        if (newItem is BLEGenericTool) {
            if (newItem.isStuckInBootloader) {
                // A stuck tool whose model is unknown gets no dialog, yet the return below is
                // still reached.
                if (model != null) {
                    val product = fragment.viewModel.findProduct(model.productId)
                    // Without a product the analytics event is skipped, but the dialog still
                    // opens.
                    if (product != null) {
                        fragment.analyticsTracker.logEvent(
                            DispatchingHandler(AnalyticsCategoryType.TOOL_MANAGEMENT, "Update Firmware", 14),
                            KindedFactory("My Tools", 0, product.productColor, "TapToFixNow-Click"),
                            androidx.appcompat.widget.q2_2(
                                product.serverId.toString(),
                                product.productName, null, null, 16
                            ),
                            true
                        )
                    }
                    val firmwareUpdate = newItem.firmwareUpdate
                    val bleMacAddress = newItem.macAddress
                    val connectedToolModelId = newItem.toolModelId
                    val firmwareVersionList = ArrayList<String>()
                    val bundle = Bundle()
                    bundle.putSerializable("EXTRA_FIRMWARE_UPDATE", firmwareUpdate)
                    bundle.putSerializable("EXTRA_BLE_MAC_ADDRESS", bleMacAddress)
                    bundle.putSerializable("EXTRA_CONNECTED_TOOL_MODEL_ID", connectedToolModelId)
                    // The dialog receives a null serial number and an empty firmware version list.
                    bundle.putSerializable("EXTRA_SERIAL_NUMBER", null)
                    bundle.putSerializable("EXTRA_BLE_FIRMWARE_VERSIONS_LIST", firmwareVersionList)
                    val dialog = GenericToolUpdateFirmwareDialogFragment()
                    dialog.arguments = bundle
                    dialog.show(
                        fragment.childFragmentManager,
                        "GenericToolUpdateFirmwareDialogFragment"
                    )
                }
                return
            }
        }

        // LinkedHashMap keeps SerialNumber ahead of DeviceName in the event's extra data, and
        // either value may be null.
        val map = LinkedHashMap<String, String?>()
        map["SerialNumber"] = newItem.serialNumber
        map["DeviceName"] = newItem.bleDeviceName
        val viewModel1 = fragment.viewModel
        val toolModelId1 = newItem.toolModelId
        val model1 = viewModel1.toolAssetManager.findModelById(toolModelId1)
        // With no matching model the product is null, so the event carries a null id, name and
        // color.
        val product: Product? = if (model1 != null) {
            fragment.viewModel.findProduct(model1.productId)
        } else {
            null
        }
        fragment.analyticsTracker.logEvent(
            DispatchingHandler(AnalyticsCategoryType.TOOL_MANAGEMENT, "Register Product", 14),
            KindedFactory("My Tools", 0, product?.productColor, "TapToRegister-Click"),
            androidx.appcompat.widget.q2_2(
                if (product != null) product.serverId.toString() else null,
                product?.productName, null, map, 16
            ),
            true
        )
        // The first model whose id matches decides the outcome and returns. The region dialog at
        // the end therefore runs only when no model matches.
        for (item in fragment.viewModel.toolAssetManager.getAllModels()) {
            if ((item as ConnectedToolModel).id == newItem.toolModelId) {
                if (newItem.hasKnownSchemaRevision()) {
                    // A known schema revision opens the editor with the tool as extraObject.
                    // Request code 391 comes back to the fragment's onActivityResult.
                    val intent = Intent(fragment.activity, EditToolActivity_::class.java)
                    intent.putExtra("extraObject", newItem)
                    fragment.startActivityForResult(intent, 391)
                    return
                }
                val requiredAppVersion = fragment.viewModel.localeProvider.getLatestVersionAvailable()
                // When parseVersionNumber ranks the latest available version above 3.1.6, an
                // update is offered through ActionCommand(this, 0). Otherwise a one-button note
                // says support is coming.
                if (requiredAppVersion != null && LinkUtils.parseVersionNumber("3.1.6") < LinkUtils.parseVersionNumber(requiredAppVersion)) {
                    DialogHelper.createTwoButtonActivityDialog(
                        fragment.activity, null,
                        String.format(
                            LinkUtils.getLocalizedResources(fragment.requireContext())
                                .getString(R.string.firmware_version_is_not_supported_by_this_version_of_welsafen_link_please_consider_updating_to_the_latest_version),
                            LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.brand)
                        ),
                        LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.update),
                        ActionCommand(this, 0),
                        LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.not_now),
                        null
                    ).show()
                    return
                }
                DialogHelper.createOneButtonDialog(
                    fragment.activity, null, String.format(
                        LinkUtils.getLocalizedResources(fragment.requireContext())
                            .getString(R.string.tools_firmware_version_its_not_currently_supported_in_link_a_new_release_with_support_for_this_tool_will_be_available_soon),
                        LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.brand)
                    ), LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.ok), null
                ).show()
                return
            }
        }
        // No model matched: OK has no action, and Contact us runs ActionCommand(this, 1).
        DialogHelper.createTwoButtonActivityDialog(
            fragment.activity, null,
            LinkUtils.getLocalizedResources(fragment.requireContext())
                .getString(R.string.this_tool_isnt_currently_supported_in_your_region_please_contact_us_if_you_have_any_questions),
            LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.ok), null,
            LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.contact_us),
            ActionCommand(this, 1)
        ).show()
    }

    /**
     * Progress is reset and flagPending cleared even when the fragment is detached. Only the UI
     * changes depend on isAdded.
     */
    fun onScanFailed(message: String?) {
        val scanFragment = target as ServiceCentersWidgetFragment
        var canShowMessage = false
        scanFragment.setPanelState(0, false)
        // Only while the fragment is attached is the view model's registration observer disposed,
        // if one exists, and the alert text shown.
        if (scanFragment.isAdded) {
            (scanFragment.viewModel.registration as DisposableObserver<*>?)?.dispose()
            scanFragment.emptyView.isEnabled = false
            scanFragment.alertText.visibility = View.VISIBLE
            // From API 23 the message needs both fine location permission and GPS enabled, while
            // older versions need only location mode. When these fail, the permission state is
            // refreshed instead of the message being shown.
            if (Build.VERSION.SDK_INT >= 23) {
                if (scanFragment.hasFineLocationPermission() && scanFragment.isGpsEnabled()) {
                    canShowMessage = true
                }
            } else {
                canShowMessage = scanFragment.isLocationModeEnabled()
            }
            if (canShowMessage) {
                scanFragment.alertText.text = message
            } else {
                scanFragment.refreshPermissionState()
            }
            scanFragment.emptyView.visibility = View.GONE
        }
        scanFragment.flagPending = false
    }
}
