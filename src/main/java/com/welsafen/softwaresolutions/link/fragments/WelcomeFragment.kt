/*
 * Drives a setup page with three switches that mirror whether location, Bluetooth and
 * notifications are usable, requesting permissions and system settings as needed. onAttach
 * requires the host to implement OnContinueClickedListener, and onCreate builds the managers
 * object, which holds a tool manager, a LocationSettingsHelper and an upload queue. The
 * LocationSettingsHelper's client is connected in onStart and disconnected in onStop. Switch
 * states are recomputed in onResume and after permission or activity results. When a denied
 * permission will no longer be prompted for, a rationale dialog is shown, and its positive button
 * runs the matching callback field.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.google.common.reflect.x_2
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.customViews.RelativeLayoutWithChevronAnimationOnTouch
import com.welsafen.softwaresolutions.link.managers.BleScanSource
import com.welsafen.softwaresolutions.link.managers.LocationSettingsHelper
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import lifecycle.ToolFilter

open class WelcomeFragment : BlePermissionFragment() {
    /**
     * Implemented by the host activity of the setup pages.
     */
    interface OnContinueClickedListener


    lateinit var managers: x_2
    var listener: OnContinueClickedListener? = null
    var pendingDialog: MaterialDialog? = null
    @JvmField
    var locationRetryCallback: FragmentActionTask2? = null
    @JvmField
    var bluetoothRetryCallback: FragmentActionTask2? = null
    var locationRationaleDialog: MaterialDialog? = null
    var bluetoothRationaleDialog: MaterialDialog? = null
    var notificationRationaleDialog: MaterialDialog? = null
    @JvmField
    var locationRationaleCallback: FragmentActionTask2? = null
    @JvmField
    var bluetoothRationaleCallback: FragmentActionTask2? = null
    @JvmField
    var notificationRationaleCallback: FragmentActionTask2? = null
    /**
     * Like the other views below, this must be assigned before onResume, because refreshSwitches
     * reads it there.
     */
    lateinit var locationSwitch: SwitchCompat
    lateinit var bluetoothSwitch: SwitchCompat
    lateinit var notificationSwitch: SwitchCompat
    lateinit var chevronLayout: RelativeLayoutWithChevronAnimationOnTouch
    lateinit var statusText: TextView

    final override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement the interface fails fast with a ClassCastException at
        // attach time.
        listener = if (context is OnContinueClickedListener) {
            context as OnContinueClickedListener
        } else {
            throw ClassCastException(
                "${context}must implement WelcomeFragment.OnContinueClickedListener"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Later code casts e to LocationSettingsHelper, so that assignment must keep this type.
        // run, not apply: x_2 is a Function, whose own apply would be called instead.
        managers = x_2(28).run {
            d = ToolboxApplication.component.createToolManager()
            e = LocationSettingsHelper()
            f = ToolboxApplication.component.createUploadQueue()
            this
        }


    }

    final override fun onDetach() {
        // Cleared before super.onDetach so the fragment no longer holds the host activity.
        listener = null
        super.onDetach()
    }

    final override val permissionListener: ToolFilter?
        get() = managers as ToolFilter?

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Code 300 rechecks location mode when a settings screen returns. Code 101 matches the
        // enable-Bluetooth request started below and rereads the adapter state.
        if (requestCode == 300) {
            locationSwitch.isChecked = isLocationModeEnabled()
        } else if (requestCode == 101) {
            bluetoothSwitch.isChecked = (managers.f as BleScanSource).isBluetoothEnabled()
        }
    }

    final override fun onResume() {
        super.onResume()
        // Recomputing here picks up changes the user made in system settings while the page was
        // hidden.
        refreshSwitches()
    }

    /**
     * Connects the LocationSettingsHelper's client after super; onStop disconnects it, so the
     * client is connected only while the fragment is started.
     */
    final override fun onStart() {
        super.onStart()
        (managers.e as LocationSettingsHelper).connectClient()
    }

    final override fun onStop() {
        super.onStop()
        // apiClient may be null, in which case there is nothing to disconnect.
        val googleApiClient = (managers.e as LocationSettingsHelper).apiClient
        googleApiClient?.disconnect()
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        // Code 982 comes from requestLocationPermissions, which asks only for
        // ACCESS_FINE_LOCATION, so the loop normally runs once; an empty result array skips it
        // entirely.
        if (requestCode == 982) {
            for (index in permissions.indices) {
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    // When the permission is granted but GPS is off, the helper is asked to bring
                    // up the location settings request instead of checking the switch.
                    if (isGpsEnabled()) {
                        locationSwitch.isChecked = true
                    } else {
                        (managers.e as LocationSettingsHelper).requestLocationSettings(activity)
                    }
                } else {
                    locationSwitch.isChecked = false
                    // shouldShowRequestPermissionRationale returns false once the user has chosen
                    // not to be asked again, so the app's own dialog is shown in that case.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    ) {
                        // A null dialog counts as not showing, and an already visible dialog is
                        // never stacked with a second one.
                        if (!(locationRationaleDialog?.isShowing ?: false)) {
                            locationRationaleDialog = DialogHelper.createTwoButtonDialog(
                                requireContext(),
                                null,
                                LinkUtils.getLocalizedResources(requireContext())
                                    .getString(R.string.location_permission_is_required_to_scan_for_nearby_tools),
                                LinkUtils.getLocalizedResources(requireContext())
                                    .getString(R.string.allow),
                                locationRationaleCallback,
                                LinkUtils.getLocalizedResources(requireContext())
                                    .getString(R.string.cancel),
                                null
                            )
                            locationRationaleDialog!!.show()
                        }
                    }

                }
            }
        } else if (requestCode == 1234) {
            // An empty result, as when the request is interrupted, is handled as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if ((managers.f as BleScanSource).isBluetoothEnabled()) bluetoothSwitch.isChecked = true
                else {
                    val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    // The permission is granted but the adapter is off, so the system is asked to
                    // enable Bluetooth, and the answer returns to onActivityResult under 101.
                    startActivityForResult(enableBtIntent, 101)
                }
            } else {
                bluetoothSwitch.isChecked = false

                val context = requireContext()
                // Below Android 12 (S) no Bluetooth rationale dialog appears. From S on, it
                // appears only when neither BLUETOOTH_SCAN nor BLUETOOTH_CONNECT would be prompted
                // for again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val activity = context as Activity
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.BLUETOOTH_SCAN
                        )
                        && !ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.BLUETOOTH_CONNECT
                        )
                    ) {
                        if (!(bluetoothRationaleDialog?.isShowing ?: false)) {
                            bluetoothRationaleDialog = DialogHelper.createTwoButtonDialog(
                                requireContext(),
                                null,
                                LinkUtils.getLocalizedResources(requireContext())
                                    .getString(R.string.bluetooth_permission_is_required_to_scan_for_nearby_tools),
                                LinkUtils.getLocalizedResources(requireContext()).getString(R.string.enable),
                                bluetoothRationaleCallback,
                                LinkUtils.getLocalizedResources(requireContext())
                                    .getString(R.string.cancel),
                                null
                            )
                            bluetoothRationaleDialog!!.show()
                        }
                    }
                }


            }
        } else if (requestCode == 667) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                notificationSwitch.isChecked = true
            } else {
                notificationSwitch.isChecked = false
                val activity = requireActivity()
                // Below TIRAMISU the inner expression is true, its negation is false, and no
                // dialog appears. From TIRAMISU on, the dialog appears when POST_NOTIFICATIONS
                // would not be prompted for again.
                if (!(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) else true)
                ) {
                    if (!(notificationRationaleDialog?.isShowing ?: false)) {
                        notificationRationaleDialog = DialogHelper.createTwoButtonDialog(
                            requireContext(),
                            null,
                            LinkUtils.getLocalizedResources(requireContext())
                                .getString(R.string.notifications_permission_is_required_in_order_to_show_notifications),
                            LinkUtils.getLocalizedResources(requireContext()).getString(R.string.enable),
                            notificationRationaleCallback,
                            LinkUtils.getLocalizedResources(requireContext())
                                .getString(R.string.cancel),
                            null
                        )
                        notificationRationaleDialog!!.show()
                    }
                }
            }
        }
    }

    final override fun isGpsEnabled(): Boolean {
        val manager = activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        var gpsEnabled = false
        // If getSystemService returns null, manager!! throws inside the try, and the catch leaves
        // the result false.
        try {
            gpsEnabled = manager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (e: Exception) {
            // Any failure while querying the provider counts as GPS disabled
        }
        return gpsEnabled
    }

    fun refreshSwitches() {
        updateLocation()
        updateBluetoothSwitch()

        // NotificationManagerCompat reports whether notifications are enabled for the app as a
        // whole, not just whether a permission is granted.
        notificationSwitch.isChecked = NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()
    }

    final override fun requestLocationPermissions() {
        val permissions = ArrayList<String>()
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)

        if (permissions.isNotEmpty()) {
            requestPermissions(permissions.toTypedArray(), 982)
        }
    }

    private fun updateLocation() {
        // From M on, the switch needs both the fine-location permission and GPS, while earlier
        // versions use location mode alone; for example, a granted permission with GPS off leaves
        // the switch unchecked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            locationSwitch.isChecked = hasFineLocationPermission() && isGpsEnabled()
        } else locationSwitch.isChecked = isLocationModeEnabled()
    }

    private fun updateBluetoothSwitch() {
        // From S on, the switch needs BLUETOOTH_CONNECT and BLUETOOTH_SCAN granted as well as the
        // adapter enabled. Below S, where those runtime permissions do not exist, only the adapter
        // state counts.
        bluetoothSwitch.isChecked = (
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    (
                            (
                                    (ContextCompat.checkSelfPermission(
                                        requireContext(),
                                        Manifest.permission.BLUETOOTH_CONNECT
                                    ) == PackageManager.PERMISSION_GRANTED) &&
                                            (
                                                    ContextCompat.checkSelfPermission(
                                                        requireContext(),
                                                        Manifest.permission.BLUETOOTH_SCAN
                                                    ) == PackageManager.PERMISSION_GRANTED
                                                    )
                                    ) &&
                                    (managers.f as BleScanSource).isBluetoothEnabled()
                            )
                else
                    (
                            false || (managers.f as BleScanSource).isBluetoothEnabled()
                            )
                )
    }

    fun openNotificationSettings() {
        val sdkVersion = Build.VERSION.SDK_INT
        val intent = Intent()
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        // Before O, the package name and uid go in the app_package and app_uid extras; from O on,
        // only the package goes in Settings.EXTRA_APP_PACKAGE.
        if (sdkVersion < Build.VERSION_CODES.O) {
            intent.putExtra("app_package", activity!!.packageName)
            intent.putExtra("app_uid", activity!!.applicationInfo.uid)
        } else {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity!!.packageName)
        }
        startActivity(intent)
    }
}
