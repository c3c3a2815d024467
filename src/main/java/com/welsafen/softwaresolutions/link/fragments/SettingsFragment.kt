/*
 * Runs the settings screen. It assembles PressToolViewModel2 and FragmentActionHandler from the
 * application component and keeps the location, Bluetooth, notification and fingerprint switches
 * in step with the device state. onCreate wires the collaborators and registers a cloud sync
 * broadcast receiver, and onStart and onStop connect and disconnect the location helper's client.
 * onResume reads permissions and system settings back into each switch. When a permission request
 * returns, onRequestPermissionsResult turns the switch on, asks the system to enable the feature,
 * or shows a dialog offering the Enable action. onActivityResult reads the state again after
 * system screens close.
 */
package com.welsafen.softwaresolutions.link.fragments

import analytics.AnalyticsTracker
import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.f1_2
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import com.afollestad.materialdialogs.MaterialDialog
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.broadcastReceiver.CloudSyncBroadcastReceiver
import com.welsafen.softwaresolutions.link.customViews.RelativeLayoutWithChevronAnimationOnTouch
import com.welsafen.softwaresolutions.link.managers.AccountManager
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher
import com.welsafen.softwaresolutions.link.managers.BleScanSource
import com.welsafen.softwaresolutions.link.managers.LocationSettingsHelper
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.LocaleModel
import com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel2
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import compat.ContextColorHelper
import providers.ApplicationProvider
import app.link.repository.PreferencesProvider
import java.util.ArrayList

/**
 * The lateinit switches and rows must be bound before onResume runs, because onResume writes every
 * switch and reads fingerprintRow.
 */
open class SettingsFragment : ToolboxBaseFragment() {
    var locationDivider: View? = null
    lateinit var bluetoothDivider: View
    var notificationDivider: View? = null
    lateinit var appSettingsRow: RelativeLayoutWithChevronAnimationOnTouch
    var fingerprintDivider: View? = null
    lateinit var cloudDivider: View
    var aboutDivider: View? = null

    lateinit var analyticsTracker: AnalyticsTracker
    lateinit var listAdapter: FragmentActionHandler
    lateinit var settingsViewModel: PressToolViewModel2

    @JvmField
    var progressDialog: com.afollestad.materialdialogs.k_2? = null
    lateinit var locationSettingsAction: FragmentActionTask3
    lateinit var bluetoothSettingsAction: FragmentActionTask3
    lateinit var notificationSettingsAction: FragmentActionTask3

    var syncCallback: ConnectivityCallbacks? = null
    lateinit var syncReceiver: CloudSyncBroadcastReceiver

    lateinit var cloudSyncService: CloudSyncServicePostLollipop

    lateinit var toolbar: Toolbar
    lateinit var headerText: TextView
    lateinit var summaryText: TextView

    lateinit var appNotificationsRow: RelativeLayoutWithChevronAnimationOnTouch
    lateinit var appDetailsRow: RelativeLayoutWithChevronAnimationOnTouch
    /** The fingerprint row as SettingsFragment2 binds it (container_btn_fingerprint). */
    val fingerprintRow: RelativeLayoutWithChevronAnimationOnTouch get() = fingerprintContainer!!
    lateinit var locationSwitch: Switch
    lateinit var bluetoothSwitch: Switch
    /** The notifications switch as SettingsFragment2 binds it (btn_notifications). */
    val notificationSwitch: Switch get() = notificationsSwitch!!
    lateinit var fingerprintSwitch: Switch

    @JvmField
    var infoDialog: MaterialDialog? = null

    // Views and the sign-out action that SettingsFragment2 binds under these names.
    @JvmField var versionNumber: TextView? = null
    @JvmField var editProfileButton: RelativeLayoutWithChevronAnimationOnTouch? = null
    @JvmField var changePasswordButton: RelativeLayoutWithChevronAnimationOnTouch? = null
    @JvmField var fingerprintContainer: RelativeLayoutWithChevronAnimationOnTouch? = null
    @JvmField var notificationsSwitch: Switch? = null
    @JvmField var notificationsContainer: View? = null
    @JvmField var locationContainer: View? = null
    @JvmField var bluetoothContainer: View? = null
    @JvmField var licenseAgreementButton: View? = null
    @JvmField var rateAndReviewButton: View? = null
    @JvmField var sendFeedbackButton: View? = null
    @JvmField var rateAndReviewLabel: TextView? = null
    lateinit var signOutAction: FragmentActionTask3

    var errorDialog: MaterialDialog? = null

    var confirmDialog: MaterialDialog? = null

    lateinit var locationCancelAction: FragmentActionTask3
    lateinit var bluetoothCancelAction: FragmentActionTask3

    var locationPermissionDialog: MaterialDialog? = null
    var bluetoothPermissionDialog: MaterialDialog? = null
    var notificationPermissionDialog: MaterialDialog? = null

    lateinit var locationEnableAction: FragmentActionTask3
    lateinit var bluetoothEnableAction: FragmentActionTask3
    lateinit var notificationEnableAction: FragmentActionTask3

    /**
     * Returns settingsViewModel, which is lateinit and only set in onCreate, so reading it before
     * then throws UninitializedPropertyAccessException.
     */
    final override fun getLifecycleDelegate() = settingsViewModel

    open fun dismissInfoDialog() {
        if (infoDialog?.isShowing == true) {
            infoDialog?.dismiss()
        }
    }

    /**
     * Uri.fromParts gives a package: URI carrying this app's package name, which
     * ACTION_APPLICATION_DETAILS_SETTINGS needs to open this app's own details page.
     */
    fun createAppDetailsIntent() =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
            Uri.fromParts(
                "package", requireActivity().packageName, null
            )
        )

    fun isGpsEnabled(): Boolean {
        val lm = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var gpsEnabled = false

        // Any exception from the provider query is swallowed and leaves gpsEnabled false, so a
        // failed check reads the same as GPS off.
        try {
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
        }

        return gpsEnabled
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each branch reads the real state again instead of using resultCode:
        // RC_GPS_LOCATION_PERMISSION refreshes the location switch from the location mode and
        // RC_REQUEST_ENABLE_BT refreshes the Bluetooth switch from the adapter.
        if (requestCode == RC_GPS_LOCATION_PERMISSION) {
            locationSwitch.isChecked = isLocationModeOn()
        } else if (requestCode == RC_REQUEST_ENABLE_BT) {
            bluetoothSwitch.isChecked =
                (settingsViewModel.pressToolRepository as BleScanSource).isBluetoothEnabled()
        }

        // Checked separately from the chain above. An OK result with a non-empty result extra is
        // shown in a one-button dialog with a localized OK label, while null or empty text shows
        // nothing.
        if (requestCode == 19) {
            if (resultCode == Activity.RESULT_OK) {
                val result = data?.getStringExtra("result")
                if (result != null && result.isNotEmpty()) {
                    DialogHelper.createOneButtonDialog(
                        requireContext(), null,
                        result, (LinkUtils.getLocalizedResources(requireContext())
                            .getString(R.string.ok)),
                        null
                    ).show()
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appComponent = ToolboxApplication.component
        val app = appComponent.appModule
        // The service and tracker are created per fragment in onCreate and must exist before any
        // lifecycle callback uses them.
        cloudSyncService = CloudSyncServicePostLollipop()

        analyticsTracker = appComponent.settingsProvider.get() as AnalyticsTracker

        val applicationProvider = ApplicationProvider(app.delegate as ToolboxApplication)
        // The handler gets its target and storage right after construction, before anything can
        // invoke an action on it.
        listAdapter = FragmentActionHandler(25)
        listAdapter.target = applicationProvider
        // The rate-app action marks the app rated in these preferences, as the main screen's tracker keeps them.
        listAdapter.storage = PreferencesProvider(applicationProvider.get())

        val actionDispatcher = appComponent.actionDispatcherProvider.get() as ActionDispatcher
        val accountManager = appComponent.createAccountManager()
        val bleScanSource = appComponent.createUploadQueue()
        val toolboxApplication = app.delegate as ToolboxApplication
        val locationSettingsHelper = LocationSettingsHelper()
        // The view model's dependencies are set as properties after construction. Later code casts
        // them: pressToolRepository to BleScanSource, settingsManager to AccountManager and
        // locationHelper to LocationSettingsHelper. Each must be assigned here with those types.
        settingsViewModel = PressToolViewModel2(3)
        settingsViewModel.actionDispatcher = actionDispatcher
        // The sign-out asks the tool list sync manager (the one the sync service runs) whether a backup is under way.
        settingsViewModel.registrationManager = appComponent.taskHandlerProvider.get()
        settingsViewModel.settingsManager = accountManager
        settingsViewModel.pressToolRepository = bleScanSource
        settingsViewModel.toolboxApplication = toolboxApplication
        settingsViewModel.localeModel = LocaleModel()
        // The view model starts with an empty item list.
        settingsViewModel.items = ArrayList<Any>()
        settingsViewModel.locationHelper = locationSettingsHelper

        // The receiver wraps a ConnectivityCallbacks bound to this fragment and listens for the
        // four cloud sync action names. It stays registered from here until onDestroy.
        syncReceiver = CloudSyncBroadcastReceiver(ConnectivityCallbacks(this))
        val filter = f1_2.m(
            "CLOUD_NORMAL_SYNC_FINISHED", "CLOUD_SYNC_STARTED",
            "CLOUD_TOOL_SYNC_FINISHED", "CLOUD_SYNC_ERROR"
        )
        LocalBroadcastHelper.getInstance(requireActivity()).registerReceiver(syncReceiver, filter)
    }


    final override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes items already added to this activity's options menu, so none show
        // on the settings screen.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }


    final override fun onDestroy() {
        // The guard skips unregistering when onCreate stopped before syncReceiver was assigned;
        // touching it then would throw UninitializedPropertyAccessException.
        if (::syncReceiver.isInitialized) {
            LocalBroadcastHelper.getInstance(requireActivity()).unregisterReceiver(syncReceiver)
        }

        super.onDestroy()
    }


    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            RC_LOCATION_PERMISSION -> {
                // Each result entry is handled in turn, so a request naming several permissions
                // can set the switch more than once. The isShowing check below keeps a second
                // dialog from stacking on the first.
                for (i in permissions.indices) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // A grant alone is not enough. With GPS off, the location helper asks the
                        // system to turn location on instead of checking the switch.
                        if (isGpsEnabled()) {
                            locationSwitch.isChecked = true
                        } else {
                            (settingsViewModel.locationHelper as LocationSettingsHelper).requestLocationSettings(
                                activity
                            )
                        }
                    } else {
                        locationSwitch.isChecked = false
                        // shouldShowRequestPermissionRationale is false once the user has denied
                        // with do not ask again. The dialog then offers locationEnableAction,
                        // since the system will no longer prompt.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                requireActivity(),
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ) && locationPermissionDialog?.isShowing != true
                        ) {
                            locationPermissionDialog = DialogHelper.createTwoButtonDialog(
                                requireContext(),
                                null, (LinkUtils.getLocalizedResources(requireContext())
                                    .getString(R.string.location_permission_is_required_to_scan_for_nearby_tools)),
                                (LinkUtils.getLocalizedResources(requireContext())
                                    .getString(R.string.enable)),
                                locationEnableAction,
                                (LinkUtils.getLocalizedResources(requireContext())
                                    .getString(R.string.cancel)),
                                locationCancelAction
                            ).also { it.show() }
                        }

                    }
                }
            }

            RC_BLUETOOTH_PERMISSION -> {
                // Only the first grant result is checked. An empty array, which Android delivers
                // when the request is interrupted, counts as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if ((settingsViewModel.pressToolRepository as BleScanSource).isBluetoothEnabled()) {
                        bluetoothSwitch.isChecked = true
                    } else {
                        // The permission is held but the adapter is off, so the system
                        // enable-Bluetooth prompt starts. Its answer returns to onActivityResult
                        // under RC_REQUEST_ENABLE_BT, which reads the adapter again.
                        startActivityForResult(
                            Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                            RC_REQUEST_ENABLE_BT
                        )
                    }
                } else {
                    bluetoothSwitch.isChecked = false
                    // Runtime Bluetooth permissions exist only from API 31. On older releases a
                    // denial just turns the switch off. From 31, the dialog needs both
                    // BLUETOOTH_SCAN and BLUETOOTH_CONNECT to have no rationale.
                    if (Build.VERSION.SDK_INT >= 31) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                requireContext() as Activity,
                                Manifest.permission.BLUETOOTH_SCAN
                            ) && !ActivityCompat.shouldShowRequestPermissionRationale(
                                requireContext() as Activity,
                                Manifest.permission.BLUETOOTH_CONNECT
                            ) && bluetoothPermissionDialog?.isShowing != true
                        ) {
                            bluetoothPermissionDialog = DialogHelper.createTwoButtonDialog(
                                requireContext(),
                                null, (LinkUtils.getLocalizedResources(requireContext())
                                    .getString(R.string.bluetooth_permission_is_required_to_scan_for_nearby_tools)),
                                (LinkUtils.getLocalizedResources(requireContext())
                                    .getString(R.string.enable)),
                                bluetoothEnableAction,
                                (LinkUtils.getLocalizedResources(requireContext())
                                    .getString(R.string.cancel)),
                                null
                            ).also { it.show() }
                        }

                    }
                }
            }
            RC_NOTIFICATION_PERMISSION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    notificationSwitch.isChecked = true
                } else {
                    notificationSwitch.isChecked = false
                    // Before API 33 there is no runtime notification permission, so the flag is
                    // false and no dialog appears.
                    val isNotificationPermissionNotGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        !ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                    } else {
                        false
                    }
                    if (isNotificationPermissionNotGranted &&
                        notificationPermissionDialog?.isShowing != true
                    ) {
                        notificationPermissionDialog = DialogHelper.createTwoButtonDialog(
                            requireContext(),
                            null, (LinkUtils.getLocalizedResources(requireContext())
                                .getString(R.string.notifications_permission_is_required_in_order_to_show_notifications)),
                            (LinkUtils.getLocalizedResources(requireContext())
                                .getString(R.string.enable)),
                            notificationEnableAction,
                            (LinkUtils.getLocalizedResources(requireContext())
                                .getString(R.string.cancel)),
                            null
                        ).also { it.show() }

                    }
                }
            }
        }
    }

    final override fun onResume() {
        super.onResume()

        // Created on the first resume and handed to the view model as product. It stays set, so
        // later resumes reuse the same instance.
        if (syncCallback == null) {
            syncCallback = ConnectivityCallbacks(this)
            settingsViewModel.product = syncCallback
        }

        // From API 23 the location switch needs both the fine location grant and GPS on. Older
        // releases only check that the location mode is not off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            locationSwitch.isChecked = ContextColorHelper.checkSelfPermission(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && isGpsEnabled()
        } else {
            locationSwitch.isChecked = isLocationModeOn()
        }

        // The switch is on only when Bluetooth is enabled and, from API 31, both BLUETOOTH_CONNECT
        // and BLUETOOTH_SCAN are granted. For example, on API 33 with CONNECT granted but SCAN
        // denied, the inner test is true and the switch reads off.
        bluetoothSwitch.isChecked =
            !((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (ContextColorHelper.checkSelfPermission(
                requireContext(),
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED || ContextColorHelper.checkSelfPermission(
                requireContext(),
                Manifest.permission.BLUETOOTH_SCAN
            ) != PackageManager.PERMISSION_GRANTED))
                    || !(settingsViewModel.pressToolRepository as BleScanSource).isBluetoothEnabled())

        // Reads the app-wide notification setting, so notifications blocked in system settings
        // show as off here.
        notificationSwitch.isChecked = NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()
        // fingerprintRow unwraps fingerprintContainer with !!, so that view must be bound before
        // this point. The stored preference is read only while the row is visible and defaults to
        // false.
        if (fingerprintRow.visibility == View.VISIBLE) {
            fingerprintSwitch.isChecked =
                (settingsViewModel.settingsManager as AccountManager).appPreferences.preferences
                    .getBoolean("fingerprintSignIn", false)
        }

        // Reported on every resume, so returning to this screen counts as another Settings screen
        // view.
        analyticsTracker.trackScreen(activity, "Settings")

    }

    /**
     * Connects the location helper's client each time the screen starts; onStop disconnects it, so
     * the client is only connected between the two.
     */
    final override fun onStart() {
        super.onStart()

        (settingsViewModel.locationHelper as LocationSettingsHelper).connectClient()
    }

    final override fun onStop() {
        super.onStop()

        val googleApiClient1 =
            (settingsViewModel.locationHelper as LocationSettingsHelper).apiClient
        // apiClient is nullable, so disconnect runs only when a client exists.
        if (googleApiClient1 != null) {
            googleApiClient1.disconnect()
        }
    }

    fun isLocationModeOn(): Boolean {
        try {
            // Any LOCATION_MODE other than LOCATION_MODE_OFF counts as on. A missing setting is
            // logged, and the method returns false.
            return Settings.Secure.getInt(
                requireActivity().contentResolver, Settings.Secure.LOCATION_MODE
            ) != Settings.Secure.LOCATION_MODE_OFF
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

    fun openNotificationSettings() {
        when {
            // From API 26, ACTION_APP_NOTIFICATION_SETTINGS with EXTRA_APP_PACKAGE opens this
            // app's notification page. The other branch passes the package and uid under the
            // app_package and app_uid keys instead.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra(
                    Settings.EXTRA_APP_PACKAGE,
                    requireActivity().packageName
                )
                startActivity(intent)
            }
            else -> {
                val intent = Intent()
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra("app_package", requireActivity().packageName)
                intent.putExtra("app_uid", requireActivity().applicationInfo.uid)
                startActivity(intent)
            }
        }

    }

    fun setupToolbar() {
        // Any exception while setting up the toolbar is printed and swallowed, so toolbar errors
        // never crash the fragment.
        try {
            val baseActivity = (activity as AppCompatActivity?)
            if (baseActivity != null) {
                baseActivity.setSupportActionBar(toolbar)
                baseActivity.supportActionBar?.let {
                    // A transparent color resource as the up indicator, with show-home off, gives
                    // no visible icon. The title is set but hidden by
                    // setDisplayShowTitleEnabled(false).
                    it.setHomeAsUpIndicator(R.color.transparent)
                    it.setDisplayHomeAsUpEnabled(true)
                    it.title = (LinkUtils.getLocalizedResources(requireContext())
                        .getString(R.string.settings))
                    it.setDisplayShowTitleEnabled(false)
                    it.setDisplayShowHomeEnabled(false)

                }
                this@SettingsFragment.toolbar.elevation = 0f
                // Clearing before inflating menu_empty keeps repeated calls from piling up menu
                // items.
                toolbar.menu.clear()
                toolbar.inflateMenu(R.menu.menu_empty)
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    companion object {
        /**
         * These request codes route each permission request or system screen back to its branch in
         * onRequestPermissionsResult or onActivityResult, so they must stay distinct.
         */
        private const val RC_GPS_LOCATION_PERMISSION = 331
        private const val RC_REQUEST_ENABLE_BT = 101
        private const val RC_LOCATION_PERMISSION = 982
        private const val RC_BLUETOOTH_PERMISSION = 1234
        private const val RC_NOTIFICATION_PERMISSION = 667

        // Hides the row's separator when the row is the last child of its parent
        @JvmStatic
        fun hideSeparatorIfLast(view: View) {
            // The view must already be attached to a ViewGroup parent; otherwise this cast throws.
            val parent = view.parent as ViewGroup
            // The test compares identity, so only this exact view, when last, loses its separator;
            // with three rows, only the third is hidden.
            if (parent.getChildAt(parent.childCount - 1) === view) {
                view.findViewWithTag<View>("separator")?.visibility = View.GONE
            }
        }
    }
}
