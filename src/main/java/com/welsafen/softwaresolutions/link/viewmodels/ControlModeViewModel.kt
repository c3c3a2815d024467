/*
 * Holds the selected tool, its registration and its mode state so a tool can be switched between
 * normal and control run mode, and sends the Bluetooth requests and analytics events for that
 * switch. For press tools, toggleControlMode suspends the connection's response, waits on a short
 * timer and hands off to ToolParameterFunction and ToolParameterObserver. For generic tools it
 * calls writeControlMode, which chains up to three steps in order: an optional preceding request
 * (the session authorization from buildPriorityRequest), a wait on the shared sync subject, and a
 * ToolOwnershipMapper step that is given a read request. controlView and statusHolder are lateinit
 * and must be assigned before updateModeState, toggleControlMode or writeControlMode use them.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import Pt10PbMessage.Pt10PbMsg.OperationMode
import Pt11PbMessage.Pt11PbMsg.ParameterCommand
import analytics.AnalyticsTracker
import android.view.View
import app.emoji.KindedFactory
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import androidx.appcompat.widget.q2_2
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.fragments.ToolProfileListener
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.managers.PressToolRepository
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager
import com.welsafen.softwaresolutions.link.managers.ServiceExchange
import com.welsafen.softwaresolutions.link.managers.ToolCommandResultMapper
import com.welsafen.softwaresolutions.link.managers.ToolLockingSyncManager
import com.welsafen.softwaresolutions.link.managers.ToolParameterWriter
import com.welsafen.softwaresolutions.link.managers.asStep
import com.welsafen.softwaresolutions.link.managers.ResponseMapper
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter
import com.welsafen.softwaresolutions.link.model.BLEToolParameter
import com.welsafen.softwaresolutions.link.model.GenericSynchronizable
import com.welsafen.softwaresolutions.link.model.ProductRegistration
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority
import com.welsafen.softwaresolutions.link.model.genericTool.ParameterAccess
import communication.ConnectionListenerRegistry
import connectivity.ToolFilter
import helpers.GenericToolHelper
import io.reactivex.rxjava3.schedulers.e_2
import io.reactivex.rxjava3.core.Observable as BleObservable
import schedulers.SchedulerProvider
import java.util.concurrent.TimeUnit

/**
 * The ToolFilter connection callbacks further down are empty, so connection events change nothing
 * here.
 */
class ControlModeViewModel(
    @JvmField
    val connectionManager: ServiceExchange,
    val toolManager: ToolParameterWriter,
    @JvmField
    val settingsManager: PressToolRepository,
    @JvmField
    val dataManager: RegisteredToolManager,
    val sessionManager: ToolLockingSyncManager,
    val connectivity: ConnectionListenerRegistry,
    @JvmField
    val application: ToolboxApplication,
    @JvmField
    val analyticsLogger: AnalyticsTracker
) : ToolFilter {
    @JvmField
    var controlModeParameter: BLEToolParameter = BLEPressToolParameter("ControlMode", 33, null, null)

    @JvmField
    var selectedTool: RegisteredBLETool? = null
    @JvmField
    var registration: ProductRegistration? = null
    /**
     * Only the generic-tool branch of updateModeState reads this value, where 1 means control
     * mode. It must be non-null at that point.
     */
    @JvmField
    var operationMode: Int? = null
    /**
     * Cache filled on the first getModeOptions call. After that the same list instance is returned
     * each time, so selected flags persist.
     */
    @JvmField
    var modeOptions: ArrayList<ProfileItem>? = null
    /**
     * Accessing either listener before it is assigned throws UninitializedPropertyAccessException.
     * controlView receives the mode state and battery-absent callbacks, and statusHolder supplies
     * the fragment whose loading UI is changed while a sync is awaited.
     */
    lateinit var controlView: ToolProfileListener
    lateinit var statusHolder: ToolProfileListener
    /**
     * Each writeControlMode call replaces this observer. It is subscribed only when
     * writeControlMode does not return its chain to the caller.
     */
    var commandObserver: ControlModeChangeObserver? = null

    /**
     * Builds two items, id 1 for normal and id 2 for control, with localized titles and
     * descriptions. Strings are resolved only on the first call, so a later locale change is not
     * reflected in the cached list.
     */
    fun getModeOptions(): ArrayList<ProfileItem> {
        if (modeOptions != null) {
            return modeOptions!!
        }

        val context = application
        val modes = ArrayList<ProfileItem>()
        val normalMode = ProfileItem(
            1,
            LinkUtils.getLocalizedResources(context).getString(R.string.normal_mode),
            LinkUtils.getLocalizedResources(context).getString(R.string.run_mode_normal)
        )
        val controlMode = ProfileItem(
            2,
            LinkUtils.getLocalizedResources(context)
                .getString(R.string.control_mode),
            LinkUtils.getLocalizedResources(context)
                .getString(R.string.run_mode_control)
        )
        modes.add(normalMode)
        modes.add(controlMode)
        modeOptions = modes
        return modeOptions!!
    }

    /**
     * Sends nothing when there is no registration or the registration has no product. For example,
     * success=false and userRole=true send Success "false" and Role "User"; userRole=false sends
     * Role "Owner".
     */
    fun trackSessionAuthorize(success: Boolean, userRole: Boolean) {
        val product = registration?.product ?: return
        val countryCode = LinkUtils.localeCode
        val metadata = mapOf(
            "SerialNumber" to registration!!.serialNumber,
            "Success" to success.toString(),
            "Role" to if (userRole) "User" else "Owner"
        )
        val event = DispatchingHandler(
            AnalyticsCategoryType.I,
            "Session Authorize",
            14
        )
        val uiContext = KindedFactory(
            "PDP",
            0,
            product.productColor,
            "Tool-SessionAuthorize"
        )
        val payload = q2_2(
            "${product.serverId}",
            product.productName,
            countryCode,
            metadata
        )
        analyticsLogger.track(
            event,
            uiContext,
            payload,
            true
        )
    }

    /**
     * Rx timeout fails the stream with a TimeoutException if the first item, or any later item,
     * takes longer than 10 seconds.
     */
    fun buildPriorityRequest(): BleObservable<*> {
        return toolManager.authorizeSession(BleOperationPriority.VERY_HIGH)
            .timeout(10, TimeUnit.SECONDS)
    }

    /**
     * Does nothing when no tool is selected or the tool is neither a press tool nor a generic
     * tool. Otherwise it passes the computed control flag to controlView.onProfileChangeFailed.
     */
    fun updateModeState() {
        val toolModel = selectedTool ?: return

        if (toolModel is RegisteredBLEPressTool) {
            val modeParam = controlModeParameter
            val modeEnabled = modeParam.stringValue!!.toInt() == OperationMode.OM_CONTROL.number
            controlView.onProfileChangeFailed(modeEnabled)
        } else if (toolModel is RegisteredBLEGenericTool) {
            val ctrlState = operationMode!! == 1
            controlView.onProfileChangeFailed(ctrlState)
        }
    }

    /**
     * Casts selectedTool to a generic tool, which throws ClassCastException for other tool types,
     * and requires a non-null enable. When returnObservable is true the chain is returned for the
     * caller to subscribe. Otherwise it is subscribed here, with results delivered on the main
     * thread, and null is returned.
     */
    fun writeControlMode(
        enable: Boolean?,
        precedingRequest: BleObservable<*>?,
        returnObservable: Boolean
    ): BleObservable<*>? {
        val genericTool: RegisteredBLEGenericTool = selectedTool as RegisteredBLEGenericTool
        commandObserver = ControlModeChangeObserver(this, enable!!, precedingRequest)
        // Only a description of the read is built here, at very high priority. A single stream
        // gets at most 5 seconds and one retry, so the read is attempted at most twice. The read
        // is handed to ToolOwnershipMapper rather than subscribed in this method.
        val readRequest =
            toolManager.executeWithDefaults(
                ParameterAccess(
                    31,
                    ParameterCommand.PC_READ
                ),
                tag = "READ_CONTROL_MODE",
                priority = BleOperationPriority.VERY_HIGH
            )
                .concatMap(ToolCommandResultMapper(toolManager, 1).asStep())
                .timeout(5, TimeUnit.SECONDS)
                .retry(1)
        var syncRequest: BleObservable<*>
        // The `!!` throws if the sync subject holds no value yet. When the subject is currently
        // true, an observable created from ResponseMapper(13) is used directly. Otherwise the
        // fragment's UI is updated and the chain waits up to 15 seconds for the first subject
        // emission that passes ResponseMapper(14).
        if (ToolLockingSyncManager.syncActiveSubject.value!!) {
            syncRequest = BleObservable.create(ResponseMapper(13))
        } else {
            val fragment = statusHolder.fragment
            fragment.syncEnabled = false
            val tool: GenericSynchronizable? = fragment.viewModel.selectedTool
            // The loading state is shown only when the fragment's tool has a positive server id.
            // syncEnabled is cleared in either case.
            if (tool != null && tool.serverId > 0) {
                fragment.errorText.visibility = View.GONE
                fragment.showStatusText(false, false, false)
                fragment.loadingView.visibility = View.VISIBLE
                fragment.setSaveEnabled(false)
                fragment.updateButtons(0, true)
            }
            // Wait for the next matching emission of the sync subject
            syncRequest =
                ToolLockingSyncManager.syncActiveSubject
                    .filter(ResponseMapper(14))
                    .take(1)
                    .timeout(15, TimeUnit.SECONDS)
        }
        // concatMap makes the sync wait start only after each item from the preceding request, so
        // the authorization runs before the sync step and the ownership step.
        if (precedingRequest != null) {
            syncRequest = precedingRequest.concatMap(FollowUpMapper(this, syncRequest, 1))
        }

        // ToolOwnershipMapper is given 0 when the chain is returned and 1 when it is subscribed
        // here.
        if (returnObservable) {
            return syncRequest
                .concatMap(
                    ToolOwnershipMapper(
                        this,
                        genericTool,
                        readRequest,
                        0
                    )
                )
        }
        syncRequest
            .concatMap(
                ToolOwnershipMapper(
                    this,
                    genericTool,
                    readRequest,
                    1
                )
            )
            .subscribeOn(e_2.b)
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(commandObserver!!)
        return null
    }

    /**
     * For a press tool, the timer is 2000 ms while connectivity reports syncing and 200 ms
     * otherwise. retry(1) resubscribes the whole chain, so the timer runs again. For a generic
     * tool, isControlModeOn=true writes false (turns control off) and isControlModeOn=false writes
     * true; turning control on always authorizes first.
     */
    fun toggleControlMode(isControlModeOn: Boolean, authorize: Boolean) {
        val toolModel = selectedTool
        if (toolModel is RegisteredBLEPressTool) {
            connectionManager.response
                .setSuspended(true)
            (if (connectivity.isSyncing())
                BleObservable.timer(2000, TimeUnit.MILLISECONDS)
            else
                BleObservable.timer(200, TimeUnit.MILLISECONDS))
                .flatMap(ToolParameterFunction(this, 0).asStep())
                .retry(1)
                .subscribeOn(e_2.b)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(
                    ToolParameterObserver(this, 0)
                )

        } else if (toolModel is RegisteredBLEGenericTool) {
            if (isControlModeOn) {
                if (authorize) {
                    writeControlMode(false, buildPriorityRequest(), false)
                } else {
                    val batteryLevel = GenericToolHelper.getLastSeenDto(toolModel).batteryLevel
                    // Null, 255 and -1 all take the battery-absent path. For example, batteryLevel
                    // 255 calls onBatteryAbsent(false) and sends no write.
                    if (batteryLevel != null &&
                        batteryLevel != 255 &&
                        batteryLevel != -1
                    ) {
                        writeControlMode(false, null, false)
                    } else {
                        controlView.onBatteryAbsent(false)
                    }
                }
            } else {
                    writeControlMode(true, buildPriorityRequest(), false)
            }
        }
    }


    override fun onConnected() {
    }

    override fun onDisconnected() {
    }

    override fun onConnectionFailed() {
    }

    override fun onConnectionTimeout() {
    }

    /**
     * Clears every flag and then sets only the matching one. selectModeById(2) leaves normal
     * unselected and control selected, and an unknown id leaves none selected.
     */
    fun selectModeById(modeId: Int) {
        getModeOptions().forEach { mode ->
            mode.selected = false
            if (mode.id == modeId) {
                mode.selected = true
            }
        }
    }

    companion object {
        /**
         * Uses the same guard as trackSessionAuthorize but category P and the
         * "Tool-ChangeControlMode" screen label. controlMode=true sends Mode "Control".
         */
        @JvmStatic
        fun trackControlMode(
            controlModeViewModel: ControlModeViewModel,
            controlMode: Boolean
        ) {
            val product = controlModeViewModel.registration?.product ?: return
            val countryCode = LinkUtils.localeCode
            val metadata = mapOf(
                "SerialNumber" to controlModeViewModel.registration!!.serialNumber,
                "Mode" to if (controlMode) "Control" else "Normal"
            )
            val event = DispatchingHandler(
                AnalyticsCategoryType.P,
                "Connected Tool",
                14
            )
            val uiContext = KindedFactory(
                "PDP",
                0,
                product.productColor,
                "Tool-ChangeControlMode"
            )
            val payload = q2_2(
                "${product.serverId}",
                product.productName,
                countryCode,
                metadata
            )
            controlModeViewModel.analyticsLogger.track(
                event,
                uiContext,
                payload,
                true
            )
        }
    }
}
