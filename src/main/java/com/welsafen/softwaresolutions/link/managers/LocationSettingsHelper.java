/*
 * Asks Google Play services whether the device's location settings meet a high-accuracy request
 * that also needs Bluetooth Low Energy. It hands the LocationSettingsResult to
 * LocationSettingsCallback2 together with the calling activity. One GoogleApiClient is built
 * lazily in apiClient, with connection and failure callbacks that receive this helper.
 * connectClient reconnects that client when it exists but is not connected.
 */
package com.welsafen.softwaresolutions.link.managers;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

public final class LocationSettingsHelper {

    public final String tag = LocationSettingsHelper.class.getSimpleName();
    public GoogleApiClient apiClient;

    public final void connectClient() {
        if(apiClient != null && !apiClient.isConnected()) {
            apiClient.connect();
        }
    }

    public final void requestLocationSettings(FragmentActivity activity) {
        if(apiClient == null) {
            // Built only on the first call, with that call's activity; later calls reuse this
            // client even when they pass a different activity.
            apiClient = new GoogleApiClient.Builder(activity)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiConnectionCallbacks(this))
                    .addOnConnectionFailedListener(new ConnectionFailureListener(this))
                    .build();
        }

        apiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Asks for updates every 30 seconds, but no faster than every 5 seconds.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);
        builder.setNeedBle(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
        result.setResultCallback(new LocationSettingsCallback2(this, activity));

    }
}
