/*
 * Keeps the latest fused-location fix for callers that poll it. connectAndRequest, reached also
 * through requestLocationUpdates and through getLatLng when no fix is held, checks that Google
 * Play services is available, connects the client if needed and starts a settings check. The
 * settings check's LocationSettingsCallback then registers this object as the listener.
 * onConnected repeats the check once the client is connected. Each onLocationChanged overwrites
 * lastLocation and accuracy, while stopLocationUpdates unsubscribes, disconnects and clears the
 * fix. context, apiClient and locationRequest are used without null checks, so they must be set
 * before any of these calls.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.maps.model.LatLng;

/**
 * The type Location tracker.
 */
public final class LocationTracker implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    public Context context;
    public GoogleApiClient apiClient;
    public LocationRequest locationRequest;

    public Location lastLocation;
    public float accuracy;

    /**
     * Gets latitude and longitude.
     *
     * @return the latitude and longitude
     */
    public final LatLng getLatLng() {
        // With no fix held, the getter also starts a connection and settings check and returns
        // null, so a caller has to poll again later to get a position.
        if (lastLocation != null) {
            return new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        } else {
            connectAndRequest();
            return null;
        }
    }

    /**
     * Gets accuracy.
     *
     * @return the accuracy
     */
    public final Float getAccuracy() {
        // accuracy keeps its old value after stopLocationUpdates clears the fix, so it is reported
        // only while lastLocation is set.
        if (lastLocation != null) {
            return accuracy;
        } else {
            return null;
        }
    }

    /** The last fix, or null before the first one. */
    public final Location getLastLocation() {
        return lastLocation;
    }

    /** Starts the location updates: see connectAndRequest. */
    public final void requestLocationUpdates() {
        connectAndRequest();
    }

    /**
     * Checks the device's location settings against locationRequest; the result arrives
     * asynchronously in LocationSettingsCallback, which decides whether to subscribe.
     */
    public final void requestLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()

                .addLocationRequest(locationRequest);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
        result.setResultCallback(new LocationSettingsCallback(this));
    }

    public final void connectAndRequest() {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (resultCode == ConnectionResult.SUCCESS) {
            // connect() returns before the client is connected, so the check started right after
            // it may find the client unconnected and skip subscribing; onConnected runs the check
            // again once the connection is up.
            if (!apiClient.isConnected()) {
                apiClient.connect();
                requestLocationSettings();
            } else {
                requestLocationSettings();
            }
        }
    }

    /**
     * Stop location updates.
     */
    public final void stopLocationUpdates() {
        // The lock covers the connected test together with the unsubscribe and disconnect, so two
        // concurrent stops do not both disconnect; lastLocation is cleared outside the lock.
        synchronized (this) {
            if (apiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
                apiClient.disconnect();
            }
        }
        lastLocation = null;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        connectionResult.getErrorCode();
    }

    @Override
    public final void onConnected(Bundle bundle) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            requestLocationSettings();
        }
    }

    /**
     * Reconnecting after a suspension makes onConnected run the settings check again, which
     * subscribes this listener anew.
     */
    @Override
    public final void onConnectionSuspended(int reason) {
        apiClient.connect();
    }

    @Override
    public final void onLocationChanged(Location location) {
        location.getLongitude();
        location.getLatitude();
        lastLocation = location;
        // Android reports this accuracy as a radius in meters.
        accuracy = location.getAccuracy();
    }
}
