/*
 * Either moves the service center map camera or asks for nearby service centers, chosen by mode,
 * and useFixedZoom is read differently in each. Mode 0 animates to target over 250 ms, at zoom 7.5
 * when useFixedZoom is set and at the current zoom otherwise, and does nothing when the map is
 * null. Any other mode calls requestNearbyCenters with the visible radius, or with -1 when the
 * flag is clear, around target or, when target is null, around the camera center.
 */
package com.welsafen.softwaresolutions.link.fragments;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

public final class MapCameraRunnable implements Runnable {
    public final ServiceCenterMapFragment fragment;

    public final LatLng target;
    public final boolean useFixedZoom;
    public final int mode;

    public MapCameraRunnable(ServiceCenterMapFragment fragment, boolean useFixedZoom, LatLng target, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.useFixedZoom = useFixedZoom;
        this.target = target;
    }

    @Override
    public final void run() {
        LatLng target = this.target;
        boolean useFixedZoom = this.useFixedZoom;
        ServiceCenterMapFragment serviceCenterMapFragment = this.fragment;
        switch (this.mode) {
            case 0:
                // Moves the camera to the target, optionally with a fixed zoom level
                GoogleMap googleMap = serviceCenterMapFragment.map;
                if (googleMap != null) {
                    float f;
                    if (useFixedZoom) {
                        f = 7.5f;
                    } else {
                        f = googleMap.getCameraPosition().zoom;
                    }
                    serviceCenterMapFragment.map.animateCamera(CameraUpdateFactory.newLatLngZoom(target, f), 250, null);
                    return;
                }
                return;
            default:
                // Requests service centers around the target, or around the camera center if none is given
                try {
                    float f2;
                    // The radius is computed even when it is not used. Any exception here or
                    // below, such as from a null map at getCameraPosition, is printed and the
                    // request is dropped.
                    float visibleRadiusKm = LinkUtils.getVisibleRadiusKm(serviceCenterMapFragment.map);
                    if (useFixedZoom) {
                        f2 = visibleRadiusKm;
                    } else {
                        f2 = -1.0f;
                    }
                    if (target == null) {
                        // The cast truncates toward zero, so a visible radius of 12.8 km is sent
                        // as 12 and anything under 1 km as 0.
                        serviceCenterMapFragment.viewModel.requestNearbyCenters(serviceCenterMapFragment.map.getCameraPosition().target, (int) f2);
                        return;
                    }
                    serviceCenterMapFragment.viewModel.requestNearbyCenters(target, (int) f2);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
