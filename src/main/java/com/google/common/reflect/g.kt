/*
 * Routes callbacks from many listener interfaces to the single object held in d, with the mode in
 * c choosing which target type a method expects. Each method casts d to the type it needs, such as
 * an activity, a fragment, a type table or a reflective Constructor, so d's runtime type must
 * match the methods that are called and the value of c, or the cast fails with ClassCastException.
 * Most methods read state from that target and then call back into it. No call order is needed,
 * but apply and the execute, m and F paths change state on the target or its helpers. Methods that
 * ignore c behave the same for every mode, and several listener methods do nothing at all.
 */
package com.google.common.reflect

import app.emoji.KindedFactory as ScreenEvent
import android.content.Intent
import android.os.CancellationSignal
import android.support.v4.media.f_2
import android.view.View
import androidx.appcompat.widget.q2_2
import callbacks.StateController
import callbacks.RegistrationCallback
import callbacks.StateListener
import com.google.common.collect.ImmutableMap
import com.google.gson.internal.ObjectConstructor
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.activities.DrainCleanerRunDetailsActivity
import com.welsafen.softwaresolutions.link.activities.DrainCleanerUsageHistoryActivity
import com.welsafen.softwaresolutions.link.activities.EditToolActivity
import com.welsafen.softwaresolutions.link.activities.EditUserProfileActivity
import com.welsafen.softwaresolutions.link.activities.EditUserProfileActivity_
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity
import com.welsafen.softwaresolutions.link.activities.LoginObserver
import com.welsafen.softwaresolutions.link.activities.ProductRegistrationDetailsActivity
import com.welsafen.softwaresolutions.link.activities.ProductRegistrationSeeScanDetailsActivity
import com.welsafen.softwaresolutions.link.activities.ShareGraphData
import com.welsafen.softwaresolutions.link.activities.SurveyActivity_
import com.welsafen.softwaresolutions.link.customViews.ScanCallbackMarker
import com.welsafen.softwaresolutions.link.customViews.ScanningMarker
import com.welsafen.softwaresolutions.link.customViews.ViewStateMarker
import com.welsafen.softwaresolutions.link.dal.remote.ApiHolder
import com.welsafen.softwaresolutions.link.dal.remote.ResponseMapper
import com.welsafen.softwaresolutions.link.fragments.BlePermissionFragment
import com.welsafen.softwaresolutions.link.fragments.ControlModeFragment
import com.welsafen.softwaresolutions.link.fragments.FragmentCallback
import com.welsafen.softwaresolutions.link.fragments.FragmentListener
import com.welsafen.softwaresolutions.link.fragments.LoginFragment
import com.welsafen.softwaresolutions.link.fragments.OwnershipFragmentAction
import com.welsafen.softwaresolutions.link.fragments.RemindersFragment
import com.welsafen.softwaresolutions.link.fragments.NearbyToolsBaseFragment
import com.welsafen.softwaresolutions.link.fragments.ToolFragmentMarker
import com.welsafen.softwaresolutions.link.fragments.FragmentMarker
import com.welsafen.softwaresolutions.link.fragments.FragmentMarkerB
import com.welsafen.softwaresolutions.link.fragments.ToolboxFragment
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.managers.asStep
import com.welsafen.softwaresolutions.link.managers.AccountManager as UserAccountManager
import com.welsafen.softwaresolutions.link.model.Country
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool
import com.welsafen.softwaresolutions.link.model.ToolData
import com.welsafen.softwaresolutions.link.utils.ActionCallback
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.DrainCleanerRunViewModel
import com.welsafen.softwaresolutions.link.viewmodels.LocaleModel
import com.welsafen.softwaresolutions.link.viewmodels.Occupation
import com.welsafen.softwaresolutions.link.viewmodels.OwnershipStatusViewModel
import com.welsafen.softwaresolutions.link.viewmodels.OwnershipTransferMapper
import listeners.ActionListener
import listeners.CloudSyncListener
import listeners.StatusListener
import com.welsafen.softwaresolutions.link.broadcastReceiver.BluetoothAndLocationBroadcastReceiver
import schedulers.SchedulerProvider
import reflectutil.ConstructorDescriptions
import rxcore.StreamConversions
import functions.Mapper

import java.io.File
import java.io.UnsupportedEncodingException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.net.URLEncoder
import java.nio.charset.Charset
import java.sql.SQLException
import java.util.Arrays

// Shared callback whose behaviour is selected by [c] and which acts on the object held in [d].
class g(
    @JvmField val d: Any,
    @JvmField val c: Int,
) : ObjectConstructor<Any?>,
    Mapper<Any, Any>,
    StateListener,
    ScanningMarker,
    StatusListener,
    BluetoothAndLocationBroadcastReceiver.Listener,
    ViewStateMarker,
    listeners.BlePressToolListener,
    ActionListener,
    RegistrationCallback,
    FragmentCallback,
    FragmentListener,
    ToolFragmentMarker,
    FragmentMarker,
    FragmentMarkerB,
    ActionCallback,
    CloudSyncListener,
    ScanCallbackMarker {

    /**
     * The no-argument form holds an empty ImmutableMap with mode 0, so G never finds a mapping and
     * always takes the bounds path, and any method that casts d to a screen type throws.
     */
    constructor() : this(ImmutableMap.of<Any, Any>(), 0)

    /**
     * Dismisses the progress dialog first on both paths. Error code 3 sends the user back to the
     * email field instead of showing the message; any other code shows the message in an error
     * dialog and leaves the focus where it is.
     */
    fun E(errorCode: Int, message: String?) {
        val activity: EditUserProfileActivity = d as EditUserProfileActivity_
        activity.dismissProgressDialog()
        if (errorCode == 3) {
            val fieldView: View = activity.emailEditText
            fieldView.requestFocus()
            // Scrolls vertically to the field's bottom edge so the whole field is in view before
            // validateEmail() shows its result.
            activity.scrollView.smoothScrollTo(0, fieldView.bottom)
            activity.validateEmail()
        } else {
            activity.showErrorDialog(message)
        }
    }

    /**
     * d must be an f_2 whose owner is a MainTabsActivity and whose value is a String. The success
     * event is tracked before any parameters are built, so it is recorded even if encoding later
     * fails.
     */
    fun F(baseUrl: String?) {
        val surveyRequest = d as f_2
        MainTabsActivity.trackLoanerSurveyQrCode(
            surveyRequest.owner as MainTabsActivity,
            "Load Loaner Survey From QR Code Success",
            surveyRequest.value as String
        )
        val activity = surveyRequest.owner as MainTabsActivity
        // Starts as the bare base URL, so if encoding throws, the survey opens with no query
        // parameters.
        var surveyUrl = baseUrl
        try {
            // Each profile value is URL-encoded by the default charset's name before it goes into
            // the query string; for example "Mary Ann" becomes "Mary+Ann".
            val firstName = URLEncoder.encode(
                activity.viewModel.accountManager.getFirstName(),
                Charset.defaultCharset().toString()
            )
            val lastName = URLEncoder.encode(
                activity.viewModel.accountManager.getLastName(),
                Charset.defaultCharset().toString()
            )
            val phone = URLEncoder.encode(
                activity.viewModel.accountManager.appPreferences.preferences.getString("phone", null),
                Charset.defaultCharset().toString()
            )
            val email = URLEncoder.encode(
                activity.viewModel.accountManager.getEmail(),
                Charset.defaultCharset().toString()
            )
            val viewModel = activity.viewModel
            // A missing occupation_id reads as -1. The occupation name is then taken from the
            // first view-model item with that id.
            val occupationId = viewModel.accountManager.appPreferences.preferences.getInt("occupation_id", -1)
            var occupation: Occupation? = null
            // Null items are skipped, and the loop stops at the first match; with no match the
            // occupation stays null and an empty name is encoded.
            for (item in viewModel.items) {
                val candidate = item as Occupation?
                if (candidate != null && candidate.id == occupationId) {
                    occupation = candidate
                    break
                }
            }
            val occupationName = URLEncoder.encode(
                if (occupation != null) occupation.name else "",
                Charset.defaultCharset().toString()
            )
            val companyName = URLEncoder.encode(
                activity.viewModel.accountManager.appPreferences.preferences.getString("company_name", null),
                Charset.defaultCharset().toString()
            )
            val address1 = URLEncoder.encode(
                activity.viewModel.accountManager.appPreferences.preferences.getString("address1", null),
                Charset.defaultCharset().toString()
            )
            val address2 = URLEncoder.encode(
                activity.viewModel.accountManager.appPreferences.preferences.getString("address2", null),
                Charset.defaultCharset().toString()
            )
            val city = URLEncoder.encode(
                activity.viewModel.accountManager.appPreferences.preferences.getString("city", null),
                Charset.defaultCharset().toString()
            )
            val localeViewModel = activity.viewModel
            val accountManager = localeViewModel.accountManager
            val isoCountryCode = accountManager.getIsoCountryCode()
            val isoLanguageCode = accountManager.getIsoLanguageCode()
            // The country comes from the view model's related items, matched on both the account's
            // ISO country code and ISO language code; with no match an empty name is used.
            val country: Country? = LocaleModel.getCountryWithIsoCountryCodeAndIsoLanguageCode(
                localeViewModel.relatedItems as List<Country>,
                isoCountryCode,
                isoLanguageCode
            )
            val countryName = URLEncoder.encode(
                if (country != null) country.name else "",
                Charset.defaultCharset().toString()
            )
            // The "?" opens the query string. The resource's placeholders are filled in this
            // order: first name, last name, phone, email, occupation, company, address1, address2,
            // city and country, so the format string must list its ten slots in that same order.
            val parametersFormat = "?" + LinkUtils.getLocalizedContext(activity)
                .getString(R.string.parameters_format_for_k4310_survey_qr)
            surveyUrl = baseUrl + String.format(
                parametersFormat,
                firstName,
                lastName,
                phone,
                email,
                occupationName,
                companyName,
                address1,
                address2,
                city,
                countryName
            )
        } catch (e: UnsupportedEncodingException) {
            // The failure is only logged, and the survey still opens with the unchanged base URL.
            e.printStackTrace()
        }
        // Dismissed only after the URL is built, whether or not encoding succeeded.
        activity.dismissProgressDialog()
        // The finished URL, with or without parameters, goes to the survey screen in the
        // SURVEY_URL extra.
        val intent = Intent(activity, SurveyActivity_::class.java)
        intent.putExtra("SURVEY_URL", surveyUrl)
        activity.startActivityForResult(intent, 19191)
    }

    // Resolves a type variable from this table, or rebuilds it from its resolved bounds when it is unmapped.
    fun G(
        variable: TypeVariable<*>,
        typeTable: TypeResolver,
    ): Type? {
        val unequalVariables = TypeResolver.TypeVariableKey(variable)
        // The lookup key is TypeVariableKey built from the variable, not the variable itself, so entries must
        // have been stored under the same kind of key.
        val existingType = (d as ImmutableMap<*, *>)[unequalVariables] as Type?
        return if (existingType == null) {
            // An unmapped variable with an empty bounds array has nothing to substitute, so it is
            // returned unchanged.
            val bounds = variable.bounds
            if (bounds.isEmpty()) {
                variable
            } else {
                // The clone leaves the original bounds untouched, so they can still be compared
                // with the substituted result below.
                val substitutedBounds = typeTable.resolveTypesInPlace(bounds.clone())
                // When NATIVE_TYPE_VARIABLE_ONLY is set and substituting the bounds leaves them equal, the
                // original variable is returned, so callers keep the same instance. Otherwise a
                // new variable is built with the substituted bounds.
                if (Types.NativeTypeVariableEquals.NATIVE_TYPE_VARIABLE_ONLY && Arrays.equals(bounds, substitutedBounds)
                ) {
                    variable
                } else {
                    Types.newArtificialTypeVariable(
                        variable.genericDeclaration,
                        variable.name,
                        *substitutedBounds
                    )
                }
            }
        } else {
            // A mapped type is resolved again against typeTable, so a mapping that points to
            // further variables is followed through them.
            typeTable.resolveType(existingType)
        }
    }

    override fun onBluetoothOrLocationChanged() {
        // Mode 23 refreshes a NearbyToolsBaseFragment, and every other mode a ToolboxFragment. j, l
        // and p follow the same rule.
        when (c) {
            23 -> (d as NearbyToolsBaseFragment).refreshScanState()
            else -> (d as ToolboxFragment).refresh()
        }
    }

    /**
     * Stores the file on the ShareGraphData held in d and returns that same object, so the next
     * step receives the updated data instead of the file. Repeated calls overwrite the file set
     * before.
     */
    override fun apply(graphMetadataFile: Any): Any {
        val file = graphMetadataFile as File
        val tmp = d as ShareGraphData
        tmp.graphMetadataFile = file
        return tmp
    }

    /**
     * Does nothing in every mode.
     */
    override fun b() {
    }

    /**
     * Saves the edited tool, but first sends a claim or relinquish request when the loaded
     * ownership differs from the initial value. On that path it returns early and does not call
     * saveAndFinish itself; what happens next is left to the LoginObserver, which is given this
     * object.
     */
    override fun onSuccess() {
        val activity = d as EditToolActivity
        if (activity.ownershipSupported) {
            val viewModel = activity.ownershipFragment.getViewModel()
            val initialHasOwnership = viewModel.initialHasOwnership
            // A null initial value means nothing can be compared, so the tool is saved directly.
            if (initialHasOwnership != null) {
                val ownershipState = viewModel.ownershipStatus
                // Example: an initial value of false with a loaded status of true sends a claim;
                // true with a loaded false sends a relinquish; equal values, or a status that has
                // not loaded, fall through to the save.
                if ((ownershipState.value as OwnershipStatusViewModel).isLoaded() &&
                    (ownershipState.value as OwnershipStatusViewModel).hasOwnership != initialHasOwnership
                ) {
                    // The role and ownership labels are read from the same status before the
                    // request is built, and they are handed to LoginObserver.
                    val role = if ((activity.ownershipFragment.getViewModel().ownershipStatus.value as OwnershipStatusViewModel).isOwnerRole) "Owner" else "User"
                    val ownership = if ((activity.ownershipFragment.getViewModel().ownershipStatus.value as OwnershipStatusViewModel).hasOwnership) "Yes" else "No"
                    val fragment = activity.ownershipFragment
                    val toolViewModel = fragment.getViewModel()
                    // If the user now has ownership, the claim comes from the view model.
                    // Otherwise a relinquish call for toolId is built here: the response is
                    // checked through responseOrError, retried through the account manager's
                    // retryHandler, and then mapped by OwnershipTransferMapper with mode 6.
                    val request = if ((toolViewModel.ownershipStatus.value as OwnershipStatusViewModel).hasOwnership) {
                        toolViewModel.claimOwnership()
                    } else {
                        val toolId = toolViewModel.toolId
                        val managers = toolViewModel.toolApi
                        val retryHandler = (managers.e as UserAccountManager).retryHandler
                        val relinquishRequest = (managers.owner as ApiHolder).apiService.get()
                            .relinquishOwnership(toolId).concatMap(ResponseMapper.responseOrError.asStep())
                            .retryWhen(retryHandler)
                        relinquishRequest.concatMap(OwnershipTransferMapper(toolViewModel, 6).asStep())
                    }
                    // The chosen request is turned into a completable and wrapped with
                    // OwnershipFragmentAction(fragment, 1). SchedulerProvider.mainThread() is
                    // passed to the outer wrapper before LoginObserver is attached.
                    val completable = StreamConversions.toCompletable(request)
                    val completeAction = OwnershipFragmentAction(fragment, 1)
                    val emptyAction = io.reactivex.rxjava3.internal.functions.f_2.d
                    val subscribedOn = io.reactivex.rxjava3.internal.operators.completable.d_2(
                        completable,
                        emptyAction,
                        completeAction,
                        1
                    ).e(io.reactivex.rxjava3.schedulers.e_2.b)
                    val mainScheduler = SchedulerProvider.mainThread()
                    io.reactivex.rxjava3.internal.operators.completable.h_2(subscribedOn, mainScheduler, 0)
                        .c(LoginObserver(role, ownership, 0, this))
                    return
                }
            }
        }
        // Reached when ownership is not supported, no initial value was recorded, the status is
        // not loaded, or the ownership is unchanged.
        EditToolActivity.saveAndFinish(activity)
    }

    /**
     * Mode 11 serves ProductRegistrationDetailsActivity, mode 12 serves
     * ProductRegistrationSeeScanDetailsActivity, and any other mode reloads the reminders of a
     * RemindersFragment. If the tool no longer exists, a dialog is shown that finishes the
     * screen when dismissed. Otherwise the registration is saved and the screen closed.
     */
    override fun onNormalSyncFinished() {
        // If d does not match the mode (11, 12 or any other), the cast fails with
        // ClassCastException.
        when (c) {
            11 -> {
                val activity = d as ProductRegistrationDetailsActivity
                // The progress dialog is dismissed before either outcome, so it never stays on top
                // of the deleted-tool dialog.
                activity.dismissProgressDialog()
                // Mode 11 checks that the tool still exists; mode 12 instead checks whether the
                // tool is registered.
                if (!activity.registrationManager.toolExists()) {
                    DialogHelper.createOneButtonDialog(
                        activity,
                        null,
                        LinkUtils.getLocalizedContext(activity)
                            .getString(R.string.this_tool_was_deleted_from_another_device),
                        LinkUtils.getLocalizedContext(activity).getString(R.string.ok),
                        activity.finishOnDismissListener
                    ).show()
                } else {
                    activity.registrationManager.saveRegistration()
                    activity.closeScreen()
                }
            }
            12 -> {
                val activity = d as ProductRegistrationSeeScanDetailsActivity
                activity.dismissProgressDialog()
                if (!activity.scanRegistrationManager.isToolRegistered()) {
                    DialogHelper.createOneButtonDialog(
                        activity,
                        null,
                        LinkUtils.getLocalizedContext(activity)
                            .getString(R.string.this_tool_was_deleted_from_another_device),
                        LinkUtils.getLocalizedContext(activity).getString(R.string.ok),
                        activity.finishOnDismissListener
                    ).show()
                } else {
                    activity.scanRegistrationManager.updateRegistration()
                    activity.closeScreen()
                }
            }
            else -> (d as RemindersFragment).mViewModel.updateRemindersList()
        }
    }

    /**
     * Does nothing in every mode.
     */
    override fun e(str: String?) {
    }

    /**
     * d must be a LoginFragment whose fingerprintSession is set; a null session throws at the !!
     * operator.
     */
    override fun execute() {
        val cancellationHolder = (d as LoginFragment).fingerprintSession!!
        val cancellationSignal = cancellationHolder.f as CancellationSignal?
        if (cancellationSignal != null) {
            cancellationHolder.c = true
            cancellationSignal.cancel()
            // Clearing the stored signal after cancelling makes a second execute() call do
            // nothing.
            cancellationHolder.f = null
        }
    }

    /**
     * Behaves exactly like onNormalSyncFinished(), mode for mode.
     */
    override fun onSyncError() {
        // Because a failed sync runs the same code as a finished one, the registration is still
        // saved and the screen closed whenever the tool check passes.
        when (c) {
            11 -> {
                val activity = d as ProductRegistrationDetailsActivity
                activity.dismissProgressDialog()
                if (!activity.registrationManager.toolExists()) {
                    DialogHelper.createOneButtonDialog(
                        activity,
                        null,
                        LinkUtils.getLocalizedContext(activity)
                            .getString(R.string.this_tool_was_deleted_from_another_device),
                        LinkUtils.getLocalizedContext(activity).getString(R.string.ok),
                        activity.finishOnDismissListener
                    ).show()
                } else {
                    activity.registrationManager.saveRegistration()
                    activity.closeScreen()
                }
            }
            12 -> {
                val activity = d as ProductRegistrationSeeScanDetailsActivity
                activity.dismissProgressDialog()
                if (!activity.scanRegistrationManager.isToolRegistered()) {
                    DialogHelper.createOneButtonDialog(
                        activity,
                        null,
                        LinkUtils.getLocalizedContext(activity)
                            .getString(R.string.this_tool_was_deleted_from_another_device),
                        LinkUtils.getLocalizedContext(activity).getString(R.string.ok),
                        activity.finishOnDismissListener
                    ).show()
                } else {
                    activity.scanRegistrationManager.updateRegistration()
                    activity.closeScreen()
                }
            }
            else -> (d as RemindersFragment).mViewModel.updateRemindersList()
        }
    }

    /**
     * Mode 16 ignores this call. Every other mode calls tryHandle() and ignores its result, unlike
     * k, which falls back to requesting permissions when tryHandle() returns false.
     */
    override fun g(str: String?) {
        when (c) {
            16 -> {
            }
            else -> {
                ((d as BlePermissionFragment).permissionRequest.controller as StateController).tryHandle()
            }
        }
    }

    /**
     * Mode 16 ignores this call; every other mode requests BLE permissions directly, without
     * asking the controller first.
     */
    override fun h() {
        when (c) {
            16 -> {
            }
            else -> (d as BlePermissionFragment).requestPermissions()
        }
    }

    /**
     * Does nothing in every mode.
     */
    override fun i(z1: Boolean) {
    }

    // The control mode screen's press tool receiver (kind 16): a connected tool's control mode is
    // read; a disconnected one shows the status line (k). The press check's receiver (kind 26)
    // checks the pressure once the tool is connected, and again when its cycles change.
    override fun onConnected(macAddress: String?) {
        // Only 26 is tested first, so every other mode, not just 16, expects a ControlModeFragment
        // and calls toggleControlMode(true, false).
        if (c == 26) (d as com.welsafen.softwaresolutions.link.fragments.PressureCheckFragment).startPressureCheck()
        else (d as ControlModeFragment).viewModel.toggleControlMode(true, false)
    }

    override fun onInRange(macAddress: String?) {
    }

    /**
     * Only mode 16 reacts, by passing the address to k, whose mode-16 branch updates
     * connectionStatusView with (true, false) and does not read the address.
     */
    override fun onDisconnected(macAddress: String?) {
        if (c == 16) k(macAddress)
    }

    override fun onService(required: Boolean) {
    }

    override fun onMaintenance(required: Boolean) {
    }

    /**
     * Only mode 26 reacts, starting the same pressure check that onConnected starts, so a check
     * runs on connecting and again on every sync trigger.
     */
    override fun triggerSync() {
        if (c == 26) (d as com.welsafen.softwaresolutions.link.fragments.PressureCheckFragment).startPressureCheck()
    }

    /**
     * Same routing as onBluetoothOrLocationChanged, l and p.
     */
    override fun j() {
        when (c) {
            23 -> (d as NearbyToolsBaseFragment).refreshScanState()
            else -> (d as ToolboxFragment).refresh()
        }
    }

    /**
     * Mode 16 updates the connection status view. Every other mode first asks the permission
     * controller; only if tryHandle() returns false are permissions requested, so a true result
     * ends the call there.
     */
    override fun k(s: String?) {
        when (c) {
            16 -> (d as ControlModeFragment).connectionStatusView.update(true, false)
            else -> {
                val blePermissionFragment: BlePermissionFragment = d as BlePermissionFragment
                if (!(blePermissionFragment.permissionRequest.controller as StateController).tryHandle()) {
                    blePermissionFragment.requestPermissions()
                }
            }
        }
    }

    /**
     * Same routing as j and p: mode 23 refreshes the scan state, and every other mode refreshes
     * the toolbox.
     */
    override fun l() {
        when (c) {
            23 -> (d as NearbyToolsBaseFragment).refreshScanState()
            else -> (d as ToolboxFragment).refresh()
        }
    }

    /**
     * Mode 16 ignores this call. Other modes store the flag on the permission request; only true
     * also triggers refreshState(false, false), while false just records the disabled state.
     */
    override fun m(c1: Boolean) {
        when (c) {
            16 -> {
            }
            else -> {
                val blePermissionFragment: BlePermissionFragment = d as BlePermissionFragment
                blePermissionFragment.permissionRequest.enabled = c1
                if (c1) {
                    blePermissionFragment.refreshState(false, false)
                }
            }
        }
    }

    /**
     * d must be an EditToolActivity. The dialog has no title and a null listener, so closing it
     * leaves the edit screen open for another try.
     */
    override fun onError(s: String?) {
        val activity = d as EditToolActivity
        activity.dismissProgressDialog()
        DialogHelper.createOneButtonDialog(
            activity,
            null,
            s,
            LinkUtils.getLocalizedContext(activity).getString(R.string.ok),
            null
        ).show()
    }

    /**
     * d must be a Constructor that takes no arguments. Each call builds a new instance, and any
     * failure is wrapped in a RuntimeException that names the constructor.
     */
    override fun construct(): Any? {
        val constructor = d as Constructor<*>
        try {
            return constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException(
                "Failed to invoke constructor '" + ConstructorDescriptions.describe(constructor) + "' with no args",
                e
            )
        } catch (e: InvocationTargetException) {
            // The exception thrown by the constructor body is unwrapped from
            // InvocationTargetException, so the caller sees the real cause and not the reflective
            // wrapper.
            throw RuntimeException(
                "Failed to invoke constructor '"
                        + ConstructorDescriptions.describe(constructor)
                        + "' with no args",
                e.cause
            )
        } catch (e: IllegalAccessException) {
            // Access failures get their own message, while exceptions not caught here pass through
            // unwrapped.
            throw RuntimeException(
                "Unexpected IllegalAccessException occurred (Gson 2.11.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                e
            )
        }
    }

    /**
     * Does nothing in every mode.
     */
    override fun onStart() {
    }

    /**
     * Does nothing in every mode.
     */
    override fun onToolSyncFinished() {
    }

    /** Kind 18, the error codes screen: an unrecognized code's contact link writes to support. */
    override fun onItemClick() {
        // The action receives this callback and is invoked at once; d is not read here.
        com.welsafen.softwaresolutions.link.composables.ErrorCodeFeedbackAction(this)()
    }

    /** Kind 20, the firmware update dialog: Done once the update is ready. */
    override fun onFirmwareUpdateFinishButtonClick() {
        // The UI state is read when the click happens, and a new mutableStateOf(false) is created
        // on every click, so no state carries over from one click to the next.
        val fragment = d as com.welsafen.softwaresolutions.link.fragments.GenericToolUpdateFirmwareDialogFragment
        com.welsafen.softwaresolutions.link.composables.FirmwareUpdateDoneClick(
            fragment.viewModel.uiState.value, this, androidx.compose.runtime.mutableStateOf(false))()
    }

    /** Kind 20: Cancel stops the update and closes the dialog. */
    override fun onFirmwareUpdateCancelButtonClick() {
        // Only this callback is handed to the action; d is not read here.
        com.welsafen.softwaresolutions.link.composables.FirmwareUpdateCancelClick(this)()
    }

    /** Kind 20: Retry repeats the step that failed, the download before the upload. */
    override fun fireBaseAnalyticsUpdate() {
        // Both failure flags come from the same snapshot of the UI state, taken when the click
        // happens.
        val fragment = d as com.welsafen.softwaresolutions.link.fragments.GenericToolUpdateFirmwareDialogFragment
        val state = fragment.viewModel.uiState.value
        com.welsafen.softwaresolutions.link.composables.RetryFirmwareAction(state.isDownloadFailed, this, state.isUploadFailed)()
    }

    /**
     * Kind 19, the firmware update card: "Update now" is logged with the tool's product, when
     * known, and asks to confirm the update.
     */
    override fun fireBaseAnalyticsFwUpdate() {
        // The product lookup yields null when no tool or model is connected, or when the store
        // throws SQLException; in that case nothing is logged, but the dialog is still shown.
        val fragment = d as com.welsafen.softwaresolutions.link.fragments.GenericToolFirmwareUpdateAvailableFragment
        val viewModel = fragment.viewModel
        val model = viewModel.genericTool?.connectedToolModel
        val product = try {
            if (model != null) viewModel.dataStore.findProductByServerId(model.productId) else null
        } catch (e: SQLException) {
            e.printStackTrace()
            null
        }
        if (product != null) {
            viewModel.mAnalyticsLogger.logEvent(
                DispatchingHandler(AnalyticsCategoryType.TOOL_MANAGEMENT, "Update Firmware", 14),
                ScreenEvent("Tool Details", 0, product.productColor, "UpdateNow-Click"),
                q2_2(product.serverId.toString(), product.productName, null, null, 16),
                true
            )
        }
        // The ?. operator skips the call when no firmware dialog is set.
        fragment.firmwareDialog?.show()
    }

    override fun p() {
        when (c) {
            23 -> (d as NearbyToolsBaseFragment).refreshScanState()
            else -> (d as ToolboxFragment).refresh()
        }
    }

    /**
     * Opens the details of one drain cleaner run. The activity's tool must be set, because both
     * reads use !! and throw on null.
     */
    fun s(model: DrainCleanerRunViewModel) {
        val activity = d as DrainCleanerUsageHistoryActivity
        val registeredTool: RegisteredBLETool = activity.viewModel.tool!!
        val viewModel = activity.viewModel
        val productId = registeredTool.connectedToolModel.productId
        var product: Product?
        try {
            product = viewModel.productRepository.getProduct(productId)
        } catch (e: SQLException) {
            e.printStackTrace()
            product = null
        }
        if (product != null) {
            activity.mAnalyticsLogger.logEvent(
                DispatchingHandler(AnalyticsCategoryType.TOOL_USAGE, "View Run Details", 14),
                ScreenEvent("Usage History", 0, product.productColor, "Run-Click"),
                q2_2(product.serverId.toString(), product.productName, null, null, 16),
                true
            )
        }
        val intent = Intent(activity, DrainCleanerRunDetailsActivity::class.java)
        val mToolData: ToolData? = model.mToolData
        // The id is null when the run has no tool data; the extra is still written.
        intent.putExtra("EXTRA_TOOL_DATA_ID", mToolData?.id)
        intent.putExtra("EXTRA_MAX_DISTANCE", model.maxDistance)
        val genericTool: RegisteredBLEGenericTool = activity.viewModel.tool!!
        intent.putExtra("EXTRA_REGISTERED_BLE_GENERIC_TOOL", genericTool)
        // Launched through the activity's result launcher, so any result comes back to the
        // callback registered on that launcher.
        activity.activityResultLauncher.launch(intent)
    }
}
