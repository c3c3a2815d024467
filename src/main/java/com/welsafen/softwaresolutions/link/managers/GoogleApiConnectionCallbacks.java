/*
 * Handles Google API client connection events for a LocationSettingsHelper. When the connection is
 * suspended, it asks the helper's client to reconnect. When the client connects, it only reads the
 * helper's tag.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * ConnectionCallbacks for Google API calls
 */
public final class GoogleApiConnectionCallbacks
    implements GoogleApiClient.ConnectionCallbacks {
  public final LocationSettingsHelper manager;

  public GoogleApiConnectionCallbacks(LocationSettingsHelper manager) {
    this.manager = manager;
  }

  @Override
  public void onConnected(@Nullable Bundle bundle) {
    String tag = this.manager.tag;
  }

  @Override
  public void onConnectionSuspended(int i) {
    LocationSettingsHelper manager = this.manager;
    String tag = manager.tag;
    GoogleApiClient googleApiClient = manager.apiClient;
    // The helper's apiClient can be null, so a reconnect is attempted only when a client exists.
    if (googleApiClient != null) {
      googleApiClient.connect();
    }
  }
}
