/*
 * Sends both a tap on the map and a tap on a marker to the tool location fragment's openInMaps().
 */
package com.welsafen.softwaresolutions.link.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public final class MapClickListener implements GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener {
    public final ToolLocationFragment fragment;

    @Override
    public boolean onMarkerClick(Marker marker) {
        this.fragment.openInMaps();
        // Returning true consumes the marker click, so the map skips its default marker behaviour.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        this.fragment.openInMaps();
    }

    public MapClickListener(ToolLocationFragment fragment) {

        this.fragment = fragment;
    }
}
