/*
 * Receives Google API connection failures on behalf of a LocationSettingsHelper. The handler reads
 * the failure's error code and does nothing more with it, so a failure leaves the helper's state
 * unchanged.
 */
package com.welsafen.softwaresolutions.link.managers;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * OnConnectionFailedListener for Google API calls
 */

public final class ConnectionFailureListener
        implements GoogleApiClient.OnConnectionFailedListener {
    public final LocationSettingsHelper manager;

    public ConnectionFailureListener(LocationSettingsHelper manager) {
        this.manager = manager;
    }

    @Override
    public void onConnectionFailed(
            @NonNull ConnectionResult connectionResult) {
        connectionResult.getErrorCode();
    }
}
