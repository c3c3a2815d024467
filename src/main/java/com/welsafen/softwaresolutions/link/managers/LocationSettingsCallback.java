/*
 * Handles the outcome of the location-settings check that LocationTracker starts. A success
 * subscribes the tracker as the fused-location listener, but only while fine-location permission
 * is granted and the tracker's client is connected. An error status stops the tracker's updates,
 * and any other status leaves the tracker as it was.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.Manifest;
import android.content.pm.PackageManager;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResult;

public final class LocationSettingsCallback implements ResultCallback<LocationSettingsResult> {
    public final LocationTracker tracker;

    public LocationSettingsCallback(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onResult(LocationSettingsResult result) {
        switch (result.getStatus().getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                if (androidx.core.content.ContextCompat.checkSelfPermission(tracker.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && tracker.apiClient.isConnected()) {
                    LocationServices.FusedLocationApi.requestLocationUpdates(tracker.apiClient, tracker.locationRequest, tracker);
                }
                break;
            case CommonStatusCodes.ERROR:
                // Stopping also clears the tracker's last fix, so its getLatLng returns null and
                // starts a new connection attempt.
                tracker.stopLocationUpdates();
                break;
            default:
                break;
        }
    }
}
