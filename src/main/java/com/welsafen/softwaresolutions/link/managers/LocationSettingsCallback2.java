/*
 * Handles the result of a location settings check. When the status shows the settings can be
 * changed by asking the user, it starts the resolution flow from the held activity with request
 * code 829. Any other status is ignored.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.content.IntentSender;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;

public final class LocationSettingsCallback2 implements ResultCallback {
  public final LocationSettingsHelper manager;

  public final FragmentActivity activity;

  public LocationSettingsCallback2(LocationSettingsHelper manager,
      FragmentActivity activity) {
    this.manager = manager;
    this.activity = activity;
  }

  @Override
  public void onResult(@NonNull Result result) {
    FragmentActivity activity = this.activity;
    // The cast requires this callback to receive a LocationSettingsResult; any other Result type
    // throws ClassCastException.
    LocationSettingsResult settingsResult = (LocationSettingsResult) result;
    Status status = settingsResult.getStatus();
    // 6: the location settings can be fixed by asking the user
    if (status.getStatusCode() == 6) {
      try {
        // Android returns the outcome to this activity under request code 829.
        status.startResolutionForResult(activity, 829);
      } catch (IntentSender.SendIntentException e) {
        // If the resolution cannot be launched, the exception is only printed and the user is not
        // prompted.
        e.printStackTrace();
      }
    }
  }
}
