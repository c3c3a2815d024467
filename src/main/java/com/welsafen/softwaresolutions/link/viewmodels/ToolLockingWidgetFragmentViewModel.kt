/*
 * Backs the tool-locking widget by keeping one ToolLockingWidgetStatus in widgetState and sending
 * new lock configurations through toolRepository. setupView calls refreshLockStatus, which reads
 * the registered tool's last-seen lock data into that state. onInstantLockStatusChangeRequest and
 * onLockAutomationSettingsChanged both send a BleToolLockingConfiguration. On success they patch
 * the enabled flags; on failure they go through onStatusChanged, which clears loading and sets an
 * error message. Every change replaces widgetState.value with a data-class copy, and most of them
 * bump forceUpdateTrigger so the flow emits even when nothing else differs. logToolEvent builds
 * analytics details from the tool and the product record found by its server id.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import androidx.appcompat.widget.q2_2
import b1.s0_2
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.managers.BleScanSource
import com.welsafen.softwaresolutions.link.managers.LocationTracker
import com.welsafen.softwaresolutions.link.managers.ProductRepository
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager
import com.welsafen.softwaresolutions.link.managers.ToolLockingSyncManager
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.ToolLockingWidgetStatus
import com.welsafen.softwaresolutions.link.model.dto.GenericToolV4LastSeenDto
import com.welsafen.softwaresolutions.link.model.genericTool.BleToolLockingConfiguration
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType
import com.welsafen.softwaresolutions.link.model.genericTool.LockModel
import com.welsafen.softwaresolutions.link.model.genericTool.LockStatus
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import app.emoji.KindedFactory as AnalyticsEventDetails
import kotlinx.coroutines.flow.MutableStateFlow
import helpers.GenericToolHelper
import analytics.AnalyticsTracker

import java.sql.SQLException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Hands every constructor argument to BaseViewModel without keeping any as a property of its own.
 */
class ToolLockingWidgetFragmentViewModel(
    application: ToolboxApplication,
    gpsManager: LocationTracker,
    syncManager: ToolLockingSyncManager,
    productRepository: ProductRepository,
    bleManager: BleScanSource,
    toolManager: RegisteredToolManager,
    analyticsLogger: AnalyticsTracker
) :
    BaseViewModel(application, gpsManager, syncManager, productRepository, bleManager, toolManager, analyticsLogger) {
    /**
     * Single source of UI state; because StateFlow drops a value equal to the current one, updates
     * that change nothing visible still bump forceUpdateTrigger to force an emission.
     */
    val widgetState = MutableStateFlow(ToolLockingWidgetStatus())
    /**
     * These four flows are each read once, when the view model is built, and nothing in this class
     * writes them again.
     */
    val connectionState = MutableStateFlow(s0_2(application).a())
    /**
     * gpsState holds the background-location-permission check, networkState the
     * background-restriction check and permissionState the power-save check, whatever their names
     * suggest.
     */
    val gpsState = MutableStateFlow(LinkUtils.hasBackgroundLocationPermission(application))
    val networkState = MutableStateFlow(LinkUtils.isBackgroundRestricted(application))
    val permissionState = MutableStateFlow(LinkUtils.isPowerSaveMode(application))
    /**
     * Only keys whose has-flag is true are added, so a caller that passes hasResult = false omits
     * Success even when result is given.
     */
    fun logToolEvent(
        page: String,
        action: String,
        label: String,
        hasResult: Boolean,
        result: Boolean? = null,
        hasErrorResult: Boolean,
        errorNoConnection: Boolean? = null,
        errorServerResponse: Boolean? = null,
        errorBLE: Boolean? = null,
        hasAutomateLock: Boolean,
        automateLockOperations: Boolean = false,
        automateLockTime: Boolean = false,
    ) {
        //Analytics
        val product: Product? = try {
            // A SQLException is printed and turned into a null product, so the event is still
            // logged with productId, productName and productColor left null.
            productRepository.findProductByServerId(
                registeredTool.connectedToolModel.productId,
            )
        } catch (e: SQLException) {
            e.printStackTrace()
            null
        }
        var productId: String? = null
        var productName: String? = null
        var productColor: String? = null
        product?.let {
            productId = it.serverId.toString()
            productName = it.productName
            productColor = it.productColor
        }
        val logConnectedTool = LinkedHashMap<String, String>()
        // connected and registeredTool are not declared in this class.
        logConnectedTool["Connected"] = "${connected}"
        logConnectedTool["SerialNumber"] = registeredTool.serialNumber
        if (hasResult) {
            // A null result is written as the text "null".
            logConnectedTool["Success"] = "${result}"
        }
        if (hasErrorResult) {
            // The first true flag wins, in the order no connection, server, BLE; with
            // errorServerResponse and errorBLE both true the cause is "Server error", and with no
            // flag true it is an empty string.
            logConnectedTool["Cause"] = "No internet connection".takeIf { errorNoConnection ?: false }
                ?: "Server error".takeIf { errorServerResponse ?: false }
                    ?: "BLE Error".takeIf { errorBLE ?: false } ?: ""
        }
        if (hasAutomateLock) {
            logConnectedTool["OperationLockEnabled"] = "${automateLockOperations}"
            logConnectedTool["AbsoluteTimeLockEnabled"] = "${automateLockTime}"
        }
        analyticsLogger.logEvent(
            DispatchingHandler(AnalyticsCategoryType.ToolLocking, action, 14),
            AnalyticsEventDetails(page, 0, productColor, label),
            q2_2(productId, productName, null, logConnectedTool, 16), true
        )
    }
    /**
     * Also bumps forceUpdateTrigger, so showing or hiding the dialog emits even if the flag
     * already had that value.
     */
    fun setLoading(isLoading: Boolean) {
        widgetState.value = widgetState.value.copy(
            shouldDisplayPleaseWaitProgressDialog = isLoading,
            forceUpdateTrigger = widgetState.value.forceUpdateTrigger + 1
        )
    }
    fun setBackupEnabled(enabled: Boolean) {
        // The backup is created or destroyed on the current status object before the copy below
        // replaces it.
        if(enabled) {
            widgetState.value.createBackup()

        }
        else {
            widgetState.value.destroyBackup()
        }
        widgetState.value = widgetState.value.copy(
            shouldDisplayLockAutomationDialog = enabled,
            forceUpdateTrigger = widgetState.value.forceUpdateTrigger + 1
        )
    }
    /**
     * The cast below throws a ClassCastException if the helper returns any other last-seen type.
     */
    fun refreshLockStatus() {
        val registeredBleTool = registeredTool
        val toolDto = GenericToolHelper.getLastSeenDto(registeredBleTool) as GenericToolV4LastSeenDto
        var unitId = 0
        val refreshIntervals = ArrayList<Long>()
        // Intervals are in seconds: minute is 60, hour 3600, day 86400, so 12 * hour is 43200 and
        // 7 * day is 604800.
        val second = 1L
        val minute = 60 * second
        val hour = 60 * minute
        val day = 24 * hour
        // Shorter intervals are offered on Stage flavors
        if ("exampleProduction".contains("Stage")) {
            refreshIntervals.addAll(
                arrayOf(
                    10 * minute,
                    30 * minute,
                    hour,
                    3 * hour,
                    12 * hour,
                    day,
                    3 * day,
                    5 * day,
                    7 * day
                )
            )
        } else {
            refreshIntervals.addAll(
                arrayOf(
                    12 * hour,
                    day,
                    3 * day,
                    5 * day,
                    7 * day
                )
            )
        }
        // RP251 tools count their lock threshold in cycles; every other tool uses operations.
        if (GenericToolType.isRP251Tool(registeredBleTool.connectedToolModel)) {
            unitId = R.string.cycles
        } else unitId = R.string.operations
        val unit = LinkUtils.getLocalizedResources(application).getString(unitId)
        val tool = toolDto
        // The tool counts as synced whenever it has a nonzero connectedToolServerId.
        val hasEnabledAutomaticLock = (registeredBleTool.connectedToolServerId != 0)
        // For each of the three lock models, a missing configuration or model reads as disabled,
        // and its status comes from LockStatus.getLockStatus, which may receive null.
        val hasDeliveredChangeTool = tool.toolLockingConfigurationDto?.immediateLockModelDto?.enabled ?: false
        val currentStateLockStateTool = LockStatus.getLockStatus(
            tool.toolLockingConfigurationDto?.immediateLockModelDto?.lockStatus
        )
        val hasDeliveredChangeDelivered = tool.toolLockingConfigurationDto?.operationsLockModelDto?.enabled ?: false
        val currentStateLockStateDelivered =
            LockStatus.getLockStatus(tool.toolLockingConfigurationDto?.operationsLockModelDto?.lockStatus)
        val hasDeliveredChangeLockTime = tool.toolLockingConfigurationDto?.absoluteTimeLockModelDto?.enabled ?: false
        val currentStateLockStateLockTime =
            LockStatus.getLockStatus(tool.toolLockingConfigurationDto?.absoluteTimeLockModelDto?.lockStatus)
        // Missing metadata falls back to disabled and 0; the counts are widened to Long when
        // stored.
        val absoluteTimeInterval = tool.lastSeenLockingConfigurationMetadataDto?.absoluteTimeAutoIncrementEnabled ?: false
        val absoluteTimeValue = tool.lastSeenLockingConfigurationMetadataDto?.absoluteTimeAutoIncrementIntervalSeconds ?: 0
        val operationsenable = tool.lastSeenLockingConfigurationMetadataDto?.operationsAutoRefreshEnabled ?: false
        val operationsValue = tool.lastSeenLockingConfigurationMetadataDto?.operationsAutoRefreshMaxInterval ?: 0

        // Pending is true only when a delivery status exists but its user-changed delivery date is
        // null or empty; with no delivery status at all it is false.
        val issueOnLatestLockDelivery = tool.toolLockingDeliveryStatusDto?.let { it ->
            it.latestUserChangedLockingConfigurationDateDelivered.isNullOrEmpty() ?: true
        } ?: false


        // Joins the device's date and time patterns with a space, then parses the delivered date
        // with Joda and shows it in the default zone; for patterns such as M/d/yy and h:mm a the
        // template is "M/d/yy h:mm a". It stays null when no date was delivered.
        val dateFormat =
            tool.toolLockingDeliveryStatusDto?.latestLockingConfigurationDateDelivered?.let {
                // Both casts throw if the platform returns a DateFormat that is not a
                // SimpleDateFormat.
                val columnFormat = android.text.format.DateFormat.getDateFormat(application) as SimpleDateFormat
                val timeFormat = android.text.format.DateFormat.getTimeFormat(application) as SimpleDateFormat
                val columnFormattedTemplate = columnFormat.toPattern()
                val timeFormattedTemplate = timeFormat.toPattern()
                val fullTemplate = StringBuilder()
                fullTemplate.append(columnFormattedTemplate)
                fullTemplate.append(" ")
                fullTemplate.append(timeFormattedTemplate)
                var formatter = SimpleDateFormat(fullTemplate.toString(), Locale.getDefault())
                // DateTime.parse throws on a string it cannot read as an ISO date-time.
                var date = DateTime.parse(it).withZone(DateTimeZone.getDefault()).toDate()
                formatter.format(date)
            }
        // All displayed fields are replaced in one copy; forceUpdateTrigger is not bumped here, so
        // an unchanged result emits nothing.
        widgetState.value = widgetState.value.copy(
            isToolSynced = hasEnabledAutomaticLock,
            operationsLabelString = unit,
            isImmediateLockMethodEnabled = hasDeliveredChangeTool,
            immediateLockStatus = currentStateLockStateTool,
            isOperationsLockMethodEnabled = hasDeliveredChangeDelivered,
            operationsLockStatus = currentStateLockStateDelivered,
            isAbsoluteTimeLockMethodEnabled = hasDeliveredChangeLockTime,
            absoluteTimeLockStatus = currentStateLockStateLockTime,
            absoluteTimeAutoIncrementEnabled = absoluteTimeInterval,
            absoluteTimeAutoIncrementIntervalSeconds = absoluteTimeValue.toLong(),
            absoluteTimeAutoIncrementIntervalSecondsOptionsList = refreshIntervals,
            operationsAutoRefreshEnabled = operationsenable,
            operationsAutoRefreshMaxInterval = operationsValue.toLong(),
            isToolLockConfigurationPending = issueOnLatestLockDelivery,
            latestLockingConfigurationDeliveryDate = dateFormat
        )
    }

    /**
     * Loading is always cleared; a message is set only on failure, and which one depends on
     * whether there was a connection.
     */
    override fun onStatusChanged(hasConnection: Boolean, success: Boolean) {
        setLoading(false)
        if (!success) {
            setErrorMessage(
                if (!hasConnection) {
                    application.getString(R.string.no_internet_connection_please_check_your_connection_and_try_again)
                } else {
                    application.getString(R.string.there_was_a_problem_communicating_with_your_tool_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem)
                }
            )
        }
    }

    override fun setupView() {
        refreshLockStatus()
    }
    /**
     * The new value is written into the current status object in place, so the copy only differs
     * through the trigger bump, which is what makes the flow emit.
     */
    fun updateAbsoluteTimeInterval(interval: Long){
        widgetState.value.updateAbsoluteTimeAutoIncrementIntervalSecondsNewValue(interval)
        widgetState.value = widgetState.value.copy(
            forceUpdateTrigger = widgetState.value.forceUpdateTrigger + 1
        )
    }
    /**
     * Sends all three models as updated: the immediate lock takes newValue, while operations and
     * absolute-time locks go out disabled with zero values.
     */
    fun onInstantLockStatusChangeRequest(
        newValue: Boolean
    ) {
        setLoading(true)
        var toolLockingConfiguration = BleToolLockingConfiguration(
            immediateLockModel = LockModel.ImmediateLockModel(newValue, true ),
            isImmediateLockModelUpdated = true,
            operationsLockModel = LockModel.OperationsLockModel(false, true, 0u, true, 0u, true),
            isOperationsLockModelUpdated = true,
            absoluteTimeLockModel = LockModel.AbsoluteTimeLockModel(false, true, 0u, true),
            isAbsoluteTimeLockModelUpdated = true
            )
        toolRepository.sendToolLockingConfiguration(
            connected,
            registeredTool, toolLockingConfiguration,
            {
                // On success loading is cleared and only the immediate flag is changed; on failure
                // the state keeps its old flag.
                setLoading(false)
                widgetState.value = widgetState.value.copy(
                    isImmediateLockMethodEnabled = newValue,
                    forceUpdateTrigger = widgetState.value.forceUpdateTrigger + 1
                )
            },
            { hasConnection: Boolean -> onStatusChanged(hasConnection, false) }
        )
    }
    /**
     * A null or zero input disables that lock. The absolute-time value is the requested offset in
     * seconds added to seconds since 2000-01-01 UTC. Unlike the instant request, this does not set
     * loading first.
     */
    fun onLockAutomationSettingsChanged(absoluteTimeLockIn: Long?, operationsLockIn: Long?) {
        // Logs the click before sending, so it is recorded whether or not the send succeeds.
        logToolEvent(
            page =  "PDP",
            action = "Setup Lock Automation",
            label =  "AutomaticLock-Click",
            hasResult = false,
            hasErrorResult = false,
            hasAutomateLock = false,
        )
        // Seconds elapsed since 2000-01-01 UTC
        val now= DateTime(DateTimeZone.UTC)
        // Built from a fresh UTC time moved to 1 January 2000 at midnight; at 2000-01-02 00:00
        // UTC, diffSeconds is 86400.
        val start = DateTime(DateTimeZone.UTC).withYear(2000).withDayOfYear(1).withTimeAtStartOfDay()
        val diffSeconds =
            (now.millis - start.millis) / 1000
        // The absolute-time offset is added to diffSeconds; with absoluteTimeLockIn 43200 and
        // diffSeconds 86400 the value is 129600. A null offset adds 0 and still sends diffSeconds,
        // but with the lock disabled.
        val absoluteTimelock: Long = (absoluteTimeLockIn ?: 0L) + diffSeconds
        val operationLockEnabled = operationsLockIn != null && operationsLockIn != 0L
        val absoluteTimeLockEnabled = absoluteTimeLockIn != null && absoluteTimeLockIn != 0L
        // Immediate lock is always sent as off here, and operationsLockIn is narrowed to UInt,
        // keeping only its low 32 bits.
        val toolLockingConfiguration = BleToolLockingConfiguration(
            immediateLockModel = LockModel.ImmediateLockModel(false, true),
            isImmediateLockModelUpdated = true,
            absoluteTimeLockModel = LockModel.AbsoluteTimeLockModel(
                absoluteTimeLockEnabled,
                true,
                absoluteTimelock.toUInt(),
                true
            ),
            isAbsoluteTimeLockModelUpdated = true,
            operationsLockModel = LockModel.OperationsLockModel(
                operationLockEnabled,
                true,
                0u,
                true,
                (operationsLockIn ?: 0L).toUInt(),
                true
            ),
            isOperationsLockModelUpdated = true
        )
        // absoluteTimeLockIn is also passed on to the repository as an extra argument.
        toolRepository.sendToolLockingConfiguration(
            connected,
            registeredTool,
            toolLockingConfiguration,
            {
                // The two enabled flags are updated on success.
                widgetState.value = widgetState.value.copy(
                    isOperationsLockMethodEnabled = operationLockEnabled,
                    isAbsoluteTimeLockMethodEnabled = absoluteTimeLockEnabled,
                    forceUpdateTrigger = widgetState.value.forceUpdateTrigger + 1
                )
                // The saved automation closes its dialog (its backup ends) and the status is read again.
                LockAutomationCallback2(this, operationLockEnabled, absoluteTimeLockEnabled).invoke(true)
            },
            { hasConnection: Boolean -> onStatusChanged(hasConnection, false) },
            absoluteTimeLockIn
        )
    }
    /**
     * Same in-place update plus trigger bump as updateAbsoluteTimeInterval.
     */
    fun updateOperationsAutoRefreshMaxInterval(interval: Long){
        widgetState.value.updateOperationsAutoRefreshMaxIntervalNewValue(interval)
        widgetState.value = widgetState.value.copy(
            forceUpdateTrigger = widgetState.value.forceUpdateTrigger + 1
        )
    }
    /**
     * Null clears the message; the trigger bump makes a repeat of the same message emit again.
     */
    fun setErrorMessage(message: String?) {
        widgetState.value = widgetState.value.copy(
            errorMessage = message,
            forceUpdateTrigger = widgetState.value.forceUpdateTrigger + 1
        )
    }

    companion object {
        /** The kinds of message that the server signs for a tool (its signed_message_type). */
        enum class SignedMessageType(val value: Int) {
            /**
             * value starts at 1, so it is one more than the ordinal; for example,
             * LockingConfiguration has value 3 and ordinal 2.
             */
            SessionAuthorize(1),
            SetRealTimeClock(2),
            LockingConfiguration(3)
        }
    }
}
