/*
 * Handles clicks on the last-seen screen's background-location prompt: mode 0 hides the prompt,
 * and any other mode starts the background location permission flow.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.view.View;

import java.util.ArrayList;

import androidx.core.app.ActivityCompat;

public final class BackgroundLocationClickListener implements View.OnClickListener {
    public final int mode;
    public final LastSeenFragment owner;

    public BackgroundLocationClickListener(LastSeenFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        LastSeenFragment fragment = owner;
        switch (mode) {
            case 0:
                // 8 is View.GONE, so the hidden prompt also stops taking layout space.
                fragment.backgroundLocationPrompt.setVisibility(8);
                return;
            default:
                // When Android has no rationale to show, the fragment shows its own instead.
                // Otherwise the result arrives in onRequestPermissionsResult with request code
                // 2224.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                    fragment.showBackgroundRationale();
                } else {
                    // The list holds only the background-location permission, so the request asks
                    // for that one permission alone.
                    ArrayList<String> permissions = new ArrayList<>();
                    permissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
                    fragment.requestPermissions(permissions.toArray(new String[permissions.size()]), 2224);
                }
                return;
        }
    }
}
