package com.welsafen.softwaresolutions.link.fragments;

/**
 * The card that tells what keeps the app from scanning for nearby tools (a permission, location or
 * Bluetooth) and whose button asks for it: BluetoothPermissionsFragment, whose views
 * PermissionsAndServicesFragment_ binds. My Tools and the nearby tools list hold it in
 * item_toolbox_permissions_and_services.
 */
public class PermissionsAndServicesFragment extends BluetoothPermissionsFragment {
}
