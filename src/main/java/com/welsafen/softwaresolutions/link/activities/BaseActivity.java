/*
 * Abstract base for screens that request location or Bluetooth permissions at runtime. Lifecycle
 * events go to the subclass's presenter whenever getPresenter returns non-null. A permission
 * result can open a confirm dialog whose Enable button runs one of the two OpenAppSettingsCommand
 * listeners created in onCreate. On every resume it applies light status bar styling and checks
 * for Google Play services, showing that error at most once per activity instance.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.k_2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import compat.ContextColorHelper;

import androidx.core.app.ActivityCompat;

import lifecycle.ToolFilter;

public abstract class BaseActivity extends SessionActivity {
    public static final int NO_FLAGS = 0;
    /**
     * Created in onCreate with kind 0 for location, while bluetoothListener uses kind 1. Both must
     * exist before a permission result builds a dialog.
     */
    public OpenAppSettingsCommand locationListener;
    /**
     * Kept so a repeated permission result reuses the visible dialog instead of stacking a second
     * one.
     */
    public k_2 locationDialog;
    public OpenAppSettingsCommand bluetoothListener;
    public k_2 bluetoothDialog;
    /**
     * May return null, so every caller here checks for null before forwarding.
     */
    public abstract
    ToolFilter getPresenter();

    /**
     * An instance field, so a recreated activity can show the Play services error again.
     */
    public boolean playServicesErrorShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locationListener = new OpenAppSettingsCommand(this, 0);
        bluetoothListener = new OpenAppSettingsCommand(this, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getPresenter() != null) {
            getPresenter().onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getPresenter() != null) {
            getPresenter().onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 982 each permission is handled on its own. If two permissions are both
        // granted, onPermissionGranted runs twice.
        if (requestCode == 982) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (getPresenter() != null) {
                        getPresenter().onPermissionGranted();
                    }
                } else {
                    if (getPresenter() != null) {
                        getPresenter().getClass();
                    }
                    // shouldShowRequestPermissionRationale returns false once the user has chosen
                    // not to be asked again, and also before the first request. Only then does the
                    // settings dialog appear. The check always looks at ACCESS_FINE_LOCATION,
                    // whichever permission in the array was denied.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // Builds a dialog only when none exists or the previous one is closed, so
                        // several denied entries in one result show a single dialog.
                        if(locationDialog  == null || !locationDialog.isShowing()) {
                            locationDialog = DialogHelper.createConfirmDialog(
                                    this,
                                    null,
                                    LinkUtils.getLocalizedResources(this).getString(R.string.location_permission_is_required_to_scan_for_nearby_tools),
                                    LinkUtils.getLocalizedResources(this).getString(R.string.enable),
                                    locationListener,
                                    LinkUtils.getLocalizedResources(this).getString(R.string.cancel),
                                    null);
                            locationDialog.show();
                        }
                    }
                }
            }
        } else if (requestCode == 1234) {
            for (int i = 0; i < permissions.length; i++) {
                if ((grantResults.length > 0) && (grantResults[0]
                        == PackageManager.PERMISSION_GRANTED)) {
                    if (getPresenter() != null) {
                        getPresenter().getClass();
                    }
                } else {
                    if (getPresenter() != null) {
                        getPresenter().getClass();
                    }

                    // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from
                    // Android 12 (S) on. On older versions a denial shows nothing.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // The dialog appears only when neither Bluetooth permission can be asked
                        // for again.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_SCAN) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_CONNECT)) {
                            if(bluetoothDialog  == null || !bluetoothDialog.isShowing()) {
                                bluetoothDialog = DialogHelper.createConfirmDialog(
                                        this,
                                        null,
                                        LinkUtils.getLocalizedResources(this).getString(R.string.bluetooth_permission_is_required_to_scan_for_nearby_tools),
                                        LinkUtils.getLocalizedResources(this).getString(R.string.enable),
                                        bluetoothListener,
                                        LinkUtils.getLocalizedResources(this).getString(R.string.cancel),
                                        null);
                                bluetoothDialog.show();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getPresenter() != null) {
            getPresenter().onResume();
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23 (M), so older devices keep their default
        // status bar and navigation bar styling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            applyNavigationBarTheme(this, ContextColorHelper.getColor(this, R.color.white));
        }
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        // onResume runs on every return to the foreground. The flag limits the error to the first
        // failed check for this instance.
        if (resultCode != ConnectionResult.SUCCESS && !playServicesErrorShown) {
            LinkUtils.showPlayServicesError(this);
            playServicesErrorShown = true;
        }
    }
}
