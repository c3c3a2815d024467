/*
 * Handles taps on a Bluetooth and location permissions screen, and actionType chooses what a tap
 * does. 0 asks to enable Bluetooth, 1 asks for the scan and connect permissions, 2 opens location
 * settings, and any other value asks for fine location. When the fragment has recorded that
 * permission as denied, the app's system details page opens instead of the request dialog. Screens
 * that return a result go through the fragment's permissionLauncher. Permission requests come back
 * to the fragment's own result callback, tagged 1234 or 982.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View

class PermissionClickListener2(
    val fragment: BluetoothPermissionsFragment,
    val actionType: Int
) : View.OnClickListener {
	override fun onClick(view: View) {
		when(actionType){
			// Bluetooth Settings
			0 -> {
				fragment.permissionLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
			}
			// Bluetooth Permission
			1 -> {
				// A denial recorded by the fragment sends the user to the app's settings page,
				// where the permission must be granted by hand.
				if (fragment.bluetoothPermissionDenied) {
					val intent = Intent(
						Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts(
							"package", fragment.requireActivity().packageName, null
						)
					)
					fragment.permissionLauncher.launch(intent)
				} else {
					val missingPermissions = mutableListOf<String>()

					missingPermissions.add(Manifest.permission.BLUETOOTH_SCAN)
					missingPermissions.add(Manifest.permission.BLUETOOTH_CONNECT)

					if (missingPermissions.isNotEmpty()) {
						fragment.requestPermissions(
							missingPermissions.toTypedArray(), 1234
						)
					}
				}
			}
			// Location Settings
			2 -> {
				// On API 23 and later the profile manager runs the location request against the
				// host activity; older releases open the system location settings screen instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					fragment.viewModel.profileManager.requestLocationSettings(fragment.requireActivity())
				} else {
					fragment.permissionLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
				}
			}
			// Location Permission
			else -> {
				if (fragment.locationPermissionDenied) {
					val intent = Intent(
						Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts(
							"package", fragment.requireActivity().packageName, null
						)
					)
					fragment.permissionLauncher.launch(intent)
				} else {
					val missingPermissions = mutableListOf<String>()
					missingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)

					if (missingPermissions.isNotEmpty()) {
						fragment.requestPermissions(
							missingPermissions.toTypedArray(), 982
						)
					}
				}
			}
		}
	}
}
