package com.welsafen.softwaresolutions.link.fragments;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

/**
 * Follows the camera of the service-center map: while the user drags the map the "search this
 * area" button is hidden, and it comes back when a move is cancelled; MapEventListener handles the
 * camera coming to rest.
 */
public final class MapListener implements GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener,
        GoogleMap.OnCameraMoveCanceledListener {
    public final ServiceCentersFragment fragment;

    public MapListener(ServiceCentersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        if (reason == REASON_GESTURE && fragment.toolbarContainer != null) {
            fragment.toolbarContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCameraMove() {
    }

    @Override
    public void onCameraMoveCanceled() {
        if (fragment.toolbarContainer != null) {
            fragment.toolbarContainer.setVisibility(View.VISIBLE);
        }
    }
}
