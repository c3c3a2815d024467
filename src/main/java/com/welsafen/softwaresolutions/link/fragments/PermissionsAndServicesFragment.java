package com.welsafen.softwaresolutions.link.fragments;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import compat.ContextColorHelper;
import lifecycle.ToolFilter;

/**
 * Card that tells what keeps the app from scanning for nearby tools (a permission, location or
 * Bluetooth) and whose button asks for it; it hides itself once nothing is missing.
 */
public class PermissionsAndServicesFragment extends BlePermissionFragment {
    public View actionButton;
    public TextView titleText;
    public TextView messageText;

    @Override
    public final ToolFilter getPermissionListener() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateState();
    }

    /**
     * Permissions come first, then location, then Bluetooth; the first one missing is shown.
     */
    public void updateState() {
        View root = getView();
        if (root == null || actionButton == null || titleText == null || messageText == null) {
            return;
        }
        Resources resources = LinkUtils.getLocalizedResources(requireContext());
        boolean bluetoothPermitted = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || (ContextColorHelper.checkSelfPermission(requireActivity(), "android.permission.BLUETOOTH_CONNECT") == 0
                && ContextColorHelper.checkSelfPermission(requireActivity(), "android.permission.BLUETOOTH_SCAN") == 0);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean bluetoothOn = adapter != null && adapter.isEnabled();
        if (!bluetoothPermitted || !hasFineLocationPermission()) {
            titleText.setText(resources.getString(R.string.missing_permission));
            messageText.setText(resources.getString(bluetoothPermitted
                    ? R.string.location_permission_is_required_to_scan_for_nearby_tools
                    : R.string.bluetooth_permission_is_required_to_scan_for_nearby_tools));
            actionButton.setOnClickListener(v -> checkScanRequirements());
        } else if (!isGpsEnabled()) {
            titleText.setText(resources.getString(R.string.location_is_off));
            messageText.setText(resources.getString(R.string.location_needs_to_be_on_in_order_to_scan_for_nearby_tools));
            actionButton.setOnClickListener(v -> openLocationSettings());
        } else if (!bluetoothOn) {
            titleText.setText(resources.getString(R.string.bluetooth_is_off));
            messageText.setText(resources.getString(R.string.please_turn_bluetooth_on_in_order_to_scan_for_nearby_tools));
            actionButton.setOnClickListener(v -> startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)));
        } else {
            root.setVisibility(View.GONE);
            return;
        }
        root.setVisibility(View.VISIBLE);
    }
}
