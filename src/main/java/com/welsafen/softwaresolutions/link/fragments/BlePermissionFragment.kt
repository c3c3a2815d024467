/*
 * Gates BLE scanning on Bluetooth permissions (API 31+), fine location permission and location
 * being on, and tells the subclass's permissionListener once these are met. checkScanRequirements
 * picks the next step: it asks the system first, and after a refusal it shows a two-button dialog
 * instead. It runs again from onRequestPermissionsResult, refreshState and requestPermissions. The
 * requested and dismissed flags are shared state that decide between a system request and a
 * dialog, so they must be set before a check runs. onResume, onPause and onDestroy forward to the
 * listener, and onResume reports success again once conditions hold.
 */
package com.welsafen.softwaresolutions.link.fragments

import androidx.core.app.ActivityCompat
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.Fragment
import callbacks.StateController
import com.afollestad.materialdialogs.k_2
import com.google.android.gms.common.GoogleApiAvailability
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import compat.ContextColorHelper
import lifecycle.ToolFilter

/**
 * Subclasses must supply permissionListener, and onCreate must run before checkScanRequirements
 * builds any dialog, because the button actions are lateinit.
 */
open abstract class BlePermissionFragment : Fragment() {
    /**
     * Must equal the code passed by requestLocationPermissions (982), which is how
     * onRequestPermissionsResult routes the result.
     */
    private val REQUEST_LOCATION_PERMISSION = 982
    /**
     * Matches the code used by requestBluetoothPermissions (1234).
     */
    private val REQUEST_LOCATION_BLUETOOTH_PERMISSION = 1234
    private val REQUEST_BACKGROUND_PERMISSION = 2224
    /**
     * May be null; every use goes through ?., so nothing is reported then.
     */
    abstract val permissionListener: ToolFilter?
    var locationPermissionDialog: k_2? = null
    /**
     * Like the other dialog fields, this is kept so the next check can test isShowing and not
     * stack a second copy of the same prompt.
     */
    var bluetoothPermissionDialog: k_2? = null
    var legacyLocationDialog: k_2? = null
    var batterySavingDialog: k_2? = null
    var locationOffDialog: k_2? = null
    lateinit var dismissLocationPermissionAction: FragmentActionTask
    lateinit var dismissBluetoothPermissionAction: FragmentActionTask
    /**
     * Set in onRequestPermissionsResult. Once true, checkScanRequirements shows the explanation
     * dialog instead of asking the system again; refreshState can reset it, as it can
     * bluetoothPermissionRequested.
     */
    var locationPermissionRequested = false
    var bluetoothPermissionRequested = false
    @JvmField
    var locationPermissionDialogShown = false
    @JvmField
    var bluetoothDialogDismissed = false
    /**
     * Makes the Play Services error appear at most once per fragment instance; nothing here resets
     * it.
     */
    var playServicesErrorShown = false
    var scanRequested = false
    lateinit var openLocationSettingsAction: FragmentActionTask
    lateinit var requestLocationPermissionAction: FragmentActionTask
    lateinit var requestBluetoothPermissionAction: FragmentActionTask

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The five actions are built with this fragment and indices 0 to 4, and the dialogs take
        // them as button handlers, so they must exist before any dialog is built.
        openLocationSettingsAction = FragmentActionTask(this, 0)
        requestLocationPermissionAction = FragmentActionTask(this, 1)
        requestBluetoothPermissionAction = FragmentActionTask(this, 2)
        dismissLocationPermissionAction = FragmentActionTask(this, 3)
        dismissBluetoothPermissionAction = FragmentActionTask(this, 4)
    }

    /**
     * Last value read from the location_mode setting. It is kept across calls, so a failed read
     * leaves the previous value (0 at first).
     */
    var locationMode: Int = 0

    override fun onDestroy() {
        super.onDestroy()
        permissionListener?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        permissionListener?.onPause()
    }

    /**
     * Routes by request code. For location it marks the permission as asked, reports a grant at
     * once when the first result is 0 (PERMISSION_GRANTED), then checks again; an empty
     * permissions array, as from a cancelled request, does nothing more. For Bluetooth it marks
     * the request and checks again without reading grantResults, so the check reads the permission
     * state itself.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // Set before the new check so a refusal leads to the dialog rather than a second
            // system request.
            locationPermissionRequested = true
            if (permissions.isNotEmpty()) {
                if (grantResults.isNotEmpty() && grantResults[0] == 0) {
                    permissionListener?.onPermissionGranted()
                }
                checkScanRequirements()
                return
            }
        } else if (requestCode == REQUEST_BACKGROUND_PERMISSION) {
            if (permissions.isNotEmpty() && (grantResults.isEmpty() || grantResults[0] != 0)) {
                ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), "android.permission.ACCESS_BACKGROUND_LOCATION")
            }
        } else if (requestCode == REQUEST_LOCATION_BLUETOOTH_PERMISSION) {
            bluetoothPermissionRequested = true
            if (permissions.isNotEmpty()) {
                checkScanRequirements()
            }
        }
    }

    /**
     * Order matters: Bluetooth (API 31+) first, then location permission, then the location
     * provider. Example on API 33 with nothing granted: the first call requests Bluetooth, and the
     * location step returns early because Bluetooth is still missing and bluetoothDialogDismissed
     * is false. The Bluetooth result triggers another check, which requests fine location once
     * both Bluetooth permissions are granted.
     */
    fun checkScanRequirements() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (ContextColorHelper.checkSelfPermission(requireActivity(), "android.permission.BLUETOOTH_CONNECT") != 0 || ContextColorHelper.checkSelfPermission(requireActivity(), "android.permission.BLUETOOTH_SCAN") != 0)) {
                if (!bluetoothPermissionRequested) {
                    requestBluetoothPermissions()
                } else if (!bluetoothDialogDismissed && bluetoothPermissionDialog?.isShowing != true) {
                    // A refused request leads here. The explanation is shown unless it was
                    // dismissed before or is already on screen, and control then falls through to
                    // the location checks.
                    bluetoothPermissionDialog = DialogHelper.createTwoButtonDialog(
                        requireContext(),
                        null,
                        LinkUtils.getLocalizedResources(requireContext()).getString(R.string.bluetooth_permission_is_required_to_scan_for_nearby_tools),
                        LinkUtils.getLocalizedResources(requireContext()).getString(R.string.enable),
                        requestBluetoothPermissionAction,
                        LinkUtils.getLocalizedResources(requireContext()).getString(R.string.cancel),
                        dismissBluetoothPermissionAction
                    )
                    bluetoothPermissionDialog?.show()
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasFineLocationPermission()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (ContextColorHelper.checkSelfPermission(requireActivity(), "android.permission.BLUETOOTH_CONNECT") != 0 || ContextColorHelper.checkSelfPermission(requireActivity(), "android.permission.BLUETOOTH_SCAN") != 0)) {
                    // Reached only when a Bluetooth permission is missing, so the first two tests
                    // fail and this returns unless the Bluetooth dialog was dismissed; in that
                    // case location is handled anyway.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextColorHelper.checkSelfPermission(requireActivity(), "android.permission.BLUETOOTH_CONNECT") == 0 && ContextColorHelper.checkSelfPermission(requireActivity(), "android.permission.BLUETOOTH_SCAN") == 0 || !bluetoothDialogDismissed) {
                        return
                    }
                }
                if (!locationPermissionRequested) {
                    requestLocationPermissions()
                } else if (!locationPermissionDialogShown && locationPermissionDialog?.isShowing != true) {
                    // Shown after a refusal and guarded like the Bluetooth dialog, by a flag and
                    // by isShowing.
                    locationPermissionDialog = DialogHelper.createTwoButtonDialog(
                        requireContext(),
                        null,
                        LinkUtils.getLocalizedResources(requireContext()).getString(R.string.location_permission_is_required_to_scan_for_nearby_tools),
                        LinkUtils.getLocalizedResources(requireContext()).getString(R.string.enable),
                        requestLocationPermissionAction,
                        LinkUtils.getLocalizedResources(requireContext()).getString(R.string.cancel),
                        dismissLocationPermissionAction
                    )
                    locationPermissionDialog?.show()
                }
            } else if (!isGpsEnabled()) {
                try {
                    // The permission is held but the GPS provider is off, so the mode is read to
                    // choose between the battery-saving message (mode 2) and the location-off
                    // message.
                    locationMode = Settings.Secure.getInt(requireActivity().contentResolver, "location_mode")
                } catch (e: Settings.SettingNotFoundException) {
                    e.printStackTrace()
                }
                // Any value but 2, including a 0 left by a failed first read, gets the
                // location-off prompt.
                if (locationMode != 2) {
                    if (locationOffDialog?.isShowing != true) {
                        locationOffDialog = DialogHelper.createTwoButtonDialog(
                            requireContext(),
                            null,
                            LinkUtils.getLocalizedResources(requireContext()).getString(R.string.location_needs_to_be_on_in_order_to_scan_for_nearby_tools),
                            LinkUtils.getLocalizedResources(requireContext()).getString(R.string.enable),
                            openLocationSettingsAction,
                            LinkUtils.getLocalizedResources(requireContext()).getString(R.string.cancel),
                            null
                        )
                        locationOffDialog?.show()
                    }
                } else if (batterySavingDialog?.isShowing != true) {
                    batterySavingDialog = DialogHelper.createTwoButtonDialog(
                        requireContext(),
                        null,
                        LinkUtils.getLocalizedResources(requireContext()).getString(R.string.scanning_nearby_tools_does_not_work_properly_in_battery_saving_location_mode),
                        LinkUtils.getLocalizedResources(requireContext()).getString(R.string.enable),
                        openLocationSettingsAction,
                        LinkUtils.getLocalizedResources(requireContext()).getString(R.string.cancel),
                        null
                    )
                    batterySavingDialog?.show()
                }
            } else {
                // All conditions are met. The listener may hear this again from onResume or right
                // after a location grant.
                permissionListener?.onPermissionGranted()
            }
        } else if (isLocationModeEnabled()) {
            permissionListener?.onPermissionGranted()
        } else if (legacyLocationDialog?.isShowing != true) {
            legacyLocationDialog = DialogHelper.createTwoButtonDialog(
                requireContext(),
                null,
                LinkUtils.getLocalizedResources(requireContext()).getString(R.string.location_permission_is_required_to_scan_for_nearby_tools),
                LinkUtils.getLocalizedResources(requireContext()).getString(R.string.enable),
                openLocationSettingsAction,
                LinkUtils.getLocalizedResources(requireContext()).getString(R.string.cancel),
                null
            )
            legacyLocationDialog?.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports success on return, for example from the settings screens, using the same tests
        // as the last branch of checkScanRequirements but never prompting.
        if (permissionListener != null) {
            permissionListener?.onResume()
            if (Build.VERSION.SDK_INT >= 23) {
                if (hasFineLocationPermission() && isGpsEnabled()) {
                    permissionListener?.onPermissionGranted()
                }
            } else if (isLocationModeEnabled()) {
                permissionListener?.onPermissionGranted()
            }
        }
        // 0 is ConnectionResult.SUCCESS; any other result shows the error once.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireActivity()) != 0 && !playServicesErrorShown) {
            LinkUtils.showPlayServicesError(requireActivity())
            playServicesErrorShown = true
        }
    }

    open fun isGpsEnabled(): Boolean {
        // "location" and "gps" are the LOCATION_SERVICE and GPS_PROVIDER names, and any exception
        // from the manager counts as disabled.
        val locationManager = requireActivity().getSystemService("location") as LocationManager
        return try {
            locationManager.isProviderEnabled("gps")
        } catch (e: Exception) {
            false
        }
    }

    fun isLocationModeEnabled(): Boolean {
        return try {
            // Non-zero means some location mode is on; a missing setting counts as off.
            Settings.Secure.getInt(requireActivity().contentResolver, "location_mode") != 0
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            false
        }
    }

    fun hasFineLocationPermission(): Boolean {
        return ContextColorHelper.checkSelfPermission(requireActivity(), "android.permission.ACCESS_FINE_LOCATION") == 0
    }

    fun openAppSettings() {
        // Reuses 982 as an activity request code, so the result goes to onActivityResult, not
        // onRequestPermissionsResult.
        startActivityForResult(createAppSettingsIntent(), 982)
    }

    fun createAppSettingsIntent(): Intent {
        // The package: URI carrying this app's package name opens this app's own details page.
        return Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            .setData(Uri.fromParts("package", requireActivity().packageName, null))
    }

    fun requestBluetoothPermissions() {
        val arrayList = ArrayList<String>()
        arrayList.add("android.permission.BLUETOOTH_SCAN")
        arrayList.add("android.permission.BLUETOOTH_CONNECT")
        if (arrayList.isNotEmpty()) {
            // 1234 must match REQUEST_LOCATION_BLUETOOTH_PERMISSION so the result leads back into
            // checkScanRequirements.
            requestPermissions(arrayList.toTypedArray(), 1234)
        }
    }

    open fun requestLocationPermissions() {
        val arrayList = ArrayList<String>()
        arrayList.add("android.permission.ACCESS_FINE_LOCATION")
        // On Android 10 only, background location is asked for in the same request. Its result arrives
        // under code 982, and grantResults[0] still refers to fine location.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            arrayList.add("android.permission.ACCESS_BACKGROUND_LOCATION")
        }
        if (arrayList.isNotEmpty()) {
            // 982 matches REQUEST_LOCATION_PERMISSION.
            requestPermissions(arrayList.toTypedArray(), 982)
        }
    }

    /**
     * A changed Bluetooth or location state (g's permission kinds): whether Bluetooth is on, and
     * the controller that gets the first go at the state before the permissions are asked for
     * again. Its controller reports the scan conditions met, as onResume does.
     */
    class PermissionRequest(var controller: StateController?, var enabled: Boolean = false)

    /**
     * The lambda calls requireActivity, so it must only run while the fragment is attached. It
     * yields true, and notifies the listener, only when fine location is granted and GPS is on;
     * enabled starts false.
     */
    val permissionRequest = PermissionRequest(StateController {
        (hasFineLocationPermission() && isGpsEnabled()).also { if (it) permissionListener?.onPermissionGranted() }
    })

    /** Asks again for what scanning still lacks: permissions, then location. */
    fun requestPermissions() {
        checkScanRequirements()
    }

    /**
     * Checks the scan requirements afresh; false flags let the system be asked again for the
     * Bluetooth and location permissions.
     */
    fun refreshState(bluetoothRequested: Boolean, locationRequested: Boolean) {
        // Example: refreshState(false, true) with Bluetooth missing sends a new Bluetooth request.
        // The location step then waits until Bluetooth is granted and shows the dialog rather than
        // a new system request.
        bluetoothPermissionRequested = bluetoothRequested
        locationPermissionRequested = locationRequested
        checkScanRequirements()
    }

    fun openLocationSettings() {
        // Uses 829 as the activity request code. onResume runs on return and reports success if
        // permission and GPS now hold.
        startActivityForResult(Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 829)
    }
}
