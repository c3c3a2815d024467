/*
 * Handles taps on the welcome screen's location, Bluetooth and notification switches, chosen by
 * permissionType: 0 is location, 1 is Bluetooth and any other value is notifications. A checked
 * switch leads to requesting whatever permission or system setting is still missing. An unchecked
 * one, when the feature is currently granted or enabled, sends the user to a settings screen. All
 * work goes through the WelcomeFragment2 held in d.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.managers.BleScanSource
import com.welsafen.softwaresolutions.link.managers.LocationSettingsHelper
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import androidx.core.app.NotificationManagerCompat
import compat.ContextColorHelper

class PermissionClickListener(
    private val d: WelcomeFragment2,
    private val permissionType: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (permissionType) {
            0 -> {
                // From API 23 location is a runtime permission: fine location is asked for first,
                // and GPS is checked only once it is granted.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (d.locationSwitch.isChecked) {
                        if (!d.hasFineLocationPermission()) {
                            d.requestLocationPermissions()
                        } else if (!d.isGpsEnabled()) {
                            (d.managers.e as LocationSettingsHelper).requestLocationSettings(d.activity)
                        }
                    } else if (d.hasFineLocationPermission()) {
                        // A granted runtime permission can only be revoked from settings, so
                        // switching off opens them.
                        d.openAppSettings()
                    }
                } else if (d.locationSwitch.isChecked) {
                    if (!d.isLocationModeEnabled()) {
                        val pendingDialog = d.pendingDialog
                        // A stored dialog that is still showing is left alone, so repeated taps
                        // don't stack dialogs.
                        if (pendingDialog == null || !pendingDialog.isShowing) {
                            d.pendingDialog = DialogHelper.createTwoButtonDialog(
                                d.requireContext(),
                                null,
                                LinkUtils.getLocalizedResources(d.requireContext())
                                    .getString(R.string.allow_link_to_access_this_devices_location),
                                LinkUtils.getLocalizedResources(d.requireContext())
                                    .getString(R.string.allow),
                                d.locationRetryCallback,
                                LinkUtils.getLocalizedResources(d.requireContext())
                                    .getString(R.string.deny),
                                d.bluetoothRetryCallback
                            )
                            d.pendingDialog!!.show()
                        }
                    }
                } else if (d.isLocationModeEnabled()) {
                    // Switching off while location mode is on opens the system location settings
                    // with request code 300.
                    d.startActivityForResult(
                        android.content.Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                        300
                    )
                }
            }
            1 -> {
                if (d.bluetoothSwitch.isChecked) {
                    val context = d.requireContext()
                    // Before Android 12 (S) Bluetooth needs no runtime permission; from S both
                    // CONNECT and SCAN must be granted before the adapter is checked.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || 
                        (ContextColorHelper.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                         ContextColorHelper.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED)) {
                        val bluetoothScanSource = d.managers.f as BleScanSource
                        if (!bluetoothScanSource.isBluetoothEnabled()) {
                            // Permissions are in place but the adapter is off, so the system is
                            // asked to enable it, with request code 101.
                            d.startActivityForResult(
                                android.content.Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE),
                                101
                            )
                        }
                    } else {
                        d.requestBluetoothPermissions()
                    }
                } else {
                    val context = d.requireContext()
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || 
                        (ContextColorHelper.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                         ContextColorHelper.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED)) {
                        // When switching off, before S the user goes to the Bluetooth settings;
                        // from S to the screen from createAppSettingsIntent, with request code
                        // 1234. Nothing happens if the permissions are missing.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                            val intent = android.content.Intent()
                            intent.action = android.provider.Settings.ACTION_BLUETOOTH_SETTINGS
                            d.startActivity(intent)
                        } else {
                            d.startActivityForResult(d.createAppSettingsIntent(), 1234)
                        }
                    }
                }
            }
            else -> {
                if (d.notificationSwitch.isChecked) {
                    val isNotificationEnabled = NotificationManagerCompat.from(d.requireActivity()).areNotificationsEnabled()
                    if (!isNotificationEnabled) {
                        // Below API 33 notifications need no runtime permission, so only the
                        // settings screen helps; from 33 POST_NOTIFICATIONS is requested with code
                        // 667.
                        if (Build.VERSION.SDK_INT < 33) {
                            d.openNotificationSettings()
                        } else {
                            val alreadyEnabled = NotificationManagerCompat.from(d.requireActivity()).areNotificationsEnabled()
                            if (!alreadyEnabled) {
                                val permissions = arrayListOf<String>()
                                permissions.add("android.permission.POST_NOTIFICATIONS")
                                d.requestPermissions(permissions.toTypedArray(), 667)
                            }
                        }
                    }
                } else {
                    // On 33 and later, switching off starts the app settings screen with the same
                    // code 667 as the permission request.
                    if (NotificationManagerCompat.from(d.requireActivity()).areNotificationsEnabled()) {
                        if (Build.VERSION.SDK_INT >= 33) {
                            d.startActivityForResult(d.createAppSettingsIntent(), 667)
                        } else {
                            d.openNotificationSettings()
                        }
                    }
                }
            }
        }
    }
}
