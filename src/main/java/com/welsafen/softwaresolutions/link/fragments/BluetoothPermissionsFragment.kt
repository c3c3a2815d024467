/*
 * Shows a prompt that walks the user through four prerequisites for scanning nearby tools, in a
 * fixed order: the fine location permission, the Bluetooth permissions, the location service and
 * Bluetooth itself. updateState checks them top-down. For the first unmet one it fills titleText,
 * messageText and actionButton and schedules another check two seconds later. Once all four are
 * met it hides the prompt. updateState is re-run from onResume, from the settings-result launcher
 * and from a receiver for Bluetooth state and location provider changes.
 * onRequestPermissionsResult only records denials in two flags.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.broadcastReceiver.BluetoothAndLocationBroadcastReceiver
import com.welsafen.softwaresolutions.link.managers.LocationSettingsHelper
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.ToolManagerViewModel
import java.util.Objects

open class BluetoothPermissionsFragment: Fragment() {
    var contentView: View? = null
    var permissionsContainer:View? = null
    /**
     * titleText, messageText and actionButton must be assigned before updateState reaches any
     * unmet branch, because those branches dereference them with !!.
     */
    @JvmField var titleText: TextView? = null
    @JvmField var messageText: TextView? = null
    @JvmField var actionButton: View? = null
    lateinit var permissionLauncher: ActivityResultLauncher<Intent>
    lateinit var bluetoothLocationReceiver: BluetoothAndLocationBroadcastReceiver
    var locationPermissionDenied = false
    var bluetoothPermissionDenied = false
    lateinit var viewModel: ToolManagerViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because result launchers must be registered before the fragment
        // is started. Any result, whatever its code, simply triggers a fresh check.
        permissionLauncher = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()) {
            updateState()
        }
        val component = ToolboxApplication.component
        viewModel = ToolManagerViewModel(component.createUploadQueue(), LocationSettingsHelper())
        bluetoothLocationReceiver = BluetoothAndLocationBroadcastReceiver()
        // The receiver is registered here and unregistered in onDestroy. The two calls must stay
        // paired, because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        bluetoothLocationReceiver.setListener {
            updateState()
        }
        val filter = IntentFilter()
        // These two actions cover the last two prerequisites, so switching Bluetooth or a location
        // provider off or on refreshes the prompt without waiting for the timer.
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        requireContext().registerReceiver(bluetoothLocationReceiver, filter)
    }

    final override fun onDestroy() {
        super.onDestroy()
        requireContext().unregisterReceiver(bluetoothLocationReceiver)
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Any non-granted entry can set the flag, not only the location one. The rationale check is
        // always made against ACCESS_FINE_LOCATION.
        if (requestCode == 982) {
            for (i in permissions.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // shouldShowRequestPermissionRationale returns false once the user has chosen
                    // not to be asked again. In that case the flag marks the permission as no
                    // longer requestable by dialog.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                        locationPermissionDenied = true
                    }
                }
            }
        } else if (requestCode == 1234) {
            // An empty grantResults array comes from a cancelled request and is ignored. Only the
            // first entry is inspected, even though two permissions were requested.
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                val context = requireContext()
                // Below Android 12 the Bluetooth scan and connect permissions are not runtime
                // permissions, so the flag is never set there. From Android 12 on it is set only
                // when neither permission can show a rationale.
                if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                            ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, Manifest.permission.BLUETOOTH_SCAN) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.BLUETOOTH_CONNECT))
                ) {
                    bluetoothPermissionDenied = true
                }
            }
        }
    }

    final override fun onResume() {
        super.onResume()
        // The container is looked up in the host activity's layout, not in this fragment's view,
        // on every resume. When it is null, the fragment hides its own contentView instead.
        permissionsContainer = requireActivity().findViewById<View>(R.id.item_toolbox_permissions_and_services)
        Objects.toString(permissionsContainer)
        updateState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.contentView = view
    }

    fun updateState() {
        permissionsContainer?.let {
            // For a tagged fragment with a container, each pass first re-shows the hidden
            // container (which the all-met branch hides) so an unmet prerequisite can appear again.
            if (tag != null && it.visibility == View.GONE) {
                it.visibility = View.VISIBLE
            }
        }
        // The order of the nested checks decides which message appears. For example, with location
        // granted but Bluetooth permissions missing, the Bluetooth-permission prompt shows even if
        // location and Bluetooth are also off.
        val locationPermissionGranted = d1.j_2.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if (locationPermissionGranted) {
            if (hasBluetoothPermissions()) {
                if (isLocationEnabled()) {
                    if (viewModel.productManager.isBluetoothEnabled()) {
                        // With all four met, a tagged fragment hides the shared container.
                        // Otherwise it hides its own view. The elvis branch covers the case with
                        // no container.
                        permissionsContainer?.let {
                            if (tag != null) {
                                it.visibility = View.GONE
                            } else {
                                contentView!!.visibility = View.GONE
                            }
                        } ?: run {
                            contentView!!.visibility = View.GONE
                        }
                        // At this point, all permissions are fulfilled
                    } else {
                        titleText!!.text = LinkUtils.getLocalizedResources(requireContext()).getString(R.string.bluetooth_is_off)
                        messageText!!.text = LinkUtils.getLocalizedResources(requireContext()).getString(R.string.please_turn_bluetooth_on_in_order_to_scan_for_nearby_tools)
                        actionButton!!.setOnClickListener {
                            startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                        }
                        // Each unmet branch ends with a delayed re-check. While something stays
                        // unmet, updateState therefore keeps running roughly every two seconds.
                        scheduleStateCheck()
                    }
                } else {
                    titleText!!.text = LinkUtils.getLocalizedResources(requireContext()).getString(R.string.location_is_off)
                    messageText!!.text = LinkUtils.getLocalizedResources(requireContext()).getString(R.string.location_needs_to_be_on_in_order_to_scan_for_nearby_tools)
                    actionButton!!.setOnClickListener {
                        viewModel.profileManager.requestLocationSettings(requireActivity())
                    }
                    scheduleStateCheck()
                }
            } else {
                titleText!!.text = LinkUtils.getLocalizedResources(requireContext()).getString(R.string.missing_permission)
                messageText!!.text = LinkUtils.getLocalizedResources(requireContext()).getString(R.string.bluetooth_permission_is_required_to_scan_for_nearby_tools)
                actionButton!!.setOnClickListener {
                    // Request code 1234 must match the Bluetooth branch of
                    // onRequestPermissionsResult. Request code 982 below must match the location
                    // branch.
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT
                        ), 1234
                    )
                }
                scheduleStateCheck()
            }
        } else {
            titleText!!.text = LinkUtils.getLocalizedResources(requireContext()).getString(R.string.missing_permission)
            messageText!!.text = LinkUtils.getLocalizedResources(requireContext()).getString(R.string.location_permission_is_required_to_scan_for_nearby_tools)
            actionButton!!.setOnClickListener {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 982)
            }
            scheduleStateCheck()
        }
    }

    fun hasBluetoothPermissions(): Boolean {
        val context = requireContext()
        // Before Android 12, Bluetooth access is granted at install time, so this always reports
        // true there.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) true else {
            d1.j_2.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                    && d1.j_2.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun isLocationEnabled(): Boolean {
        // On Android 6 and later, only the GPS provider is consulted. A device with network-only
        // location is treated as off, and any exception from the call also counts as off.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val locationMode: Int
            val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            try {
                locationMode = if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
                } else {
                    Settings.Secure.LOCATION_MODE_OFF
                }
            } catch (e: java.lang.Exception) {
                return false
            }
            locationMode != Settings.Secure.LOCATION_MODE_OFF
        } else {
            // On older versions the secure LOCATION_MODE setting is read instead. If the setting
            // is missing, the result stays false.
            var locationEnabled = false
            try {
                if (Settings.Secure.getInt(requireActivity().contentResolver, Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF) {
                    locationEnabled = true
                }
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
            }
            locationEnabled
        }
    }

    fun scheduleStateCheck() {
        // Re-evaluates the permission and service state after two seconds
        Handler(Looper.getMainLooper()).postDelayed({
            // The isAdded guard stops a pending check from running after the fragment is detached,
            // where requireContext in updateState would throw.
            if (isAdded) {
                updateState()
            }
        }, 2000)
    }
}
