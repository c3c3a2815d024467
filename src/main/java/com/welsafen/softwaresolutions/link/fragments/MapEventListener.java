/*
 * Handles camera-idle, map-click and marker-click events for a ServiceCentersFragment, reading and
 * updating state shared between the fragment and its ServiceCenterMapViewModel. Camera idle shows
 * the toolbar container and sets the location button by whether the camera sits on the view
 * model's stored marker position. A map click resets the map state. A marker click, for any marker
 * but the current-location one, moves the highlight from the previous marker to the clicked one,
 * passes its entry to the fragment and logs an analytics event.
 */
package com.welsafen.softwaresolutions.link.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.viewmodels.ServiceCenterMapViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ServiceCenterMarker;
import androidx.appcompat.widget.q2_2;
import app.emoji.KindedFactory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class MapEventListener implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener {
    public final ServiceCentersFragment owner;

    public MapEventListener(ServiceCentersFragment serviceCentersFragment) {
        this.owner = serviceCentersFragment;
    }

    @Override
    public void onCameraIdle() {
        ServiceCentersFragment serviceCentersFragment = this.owner;
        // 0 is View.VISIBLE.
        serviceCentersFragment.toolbarContainer.setVisibility(0);
        MarkerOptions markerOptions = serviceCentersFragment.viewModel.markerOptions;
        if (markerOptions != null) {
            // The camera counts as centered on the marker within 0.01 degrees
            if (Math.abs(markerOptions.getPosition().latitude - serviceCentersFragment.map.getCameraPosition().target.latitude) < 0.01d && Math.abs(markerOptions.getPosition().longitude - serviceCentersFragment.map.getCameraPosition().target.longitude) < 0.01d) {
                serviceCentersFragment.updateLocationButton(true);
            } else {
                serviceCentersFragment.updateLocationButton(false);
            }
        } else {
            serviceCentersFragment.updateLocationButton(false);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        this.owner.resetMapState();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        boolean z = true;
        ServiceCentersFragment serviceCentersFragment = this.owner;
        // The user location marker returns false, leaving the click to the map's default handling;
        // every other marker returns true, which consumes the click.
        if (marker.getTag() == null || !marker.getTag().equals("CurrentUserLocationMarker")) {
            ServiceCenterMapViewModel serviceCenterMapViewModel = serviceCentersFragment.viewModel;
            double d = marker.getPosition().latitude;
            double d2 = marker.getPosition().longitude;
            // The key is built from the marker's coordinates, and the same key indexes both the
            // fragment's Marker map and the view model's ServiceCenterMarker map.
            String coordinateKey = ServiceCenterMapViewModel.coordinateKey(d, d2);
            HashMap hashMap = serviceCentersFragment.markersByKey;
            // The previously selected marker is found through selectedMarkerKey before
            // updateMarkerIcons gets the new key, and it goes back to the inactive icon. On the
            // first click there is no such marker, so this step is skipped.
            if (hashMap.get(serviceCenterMapViewModel.selectedMarkerKey) != null) {
                Marker marker2 = (Marker) hashMap.get(serviceCenterMapViewModel.selectedMarkerKey);
                // Both bitmaps are loaded on first need and cached in the view model:
                // loadMarkerBitmap(false) gives the inactive icon and loadMarkerBitmap(true) the
                // active one.
                if (serviceCenterMapViewModel.inactiveMarkerBitmap == null) {
                    serviceCenterMapViewModel.inactiveMarkerBitmap = serviceCenterMapViewModel.loadMarkerBitmap(false);
                }
                marker2.setIcon(BitmapDescriptorFactory.fromBitmap(serviceCenterMapViewModel.inactiveMarkerBitmap));
            }
            serviceCenterMapViewModel.updateMarkerIcons(coordinateKey);
            if (serviceCenterMapViewModel.activeMarkerBitmap == null) {
                serviceCenterMapViewModel.activeMarkerBitmap = serviceCenterMapViewModel.loadMarkerBitmap(true);
            }
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(serviceCenterMapViewModel.activeMarkerBitmap));
            // The entry for the key is passed as found, while the analytics event below is only
            // sent when the map, the entry and its serviceCenter are all present.
            serviceCentersFragment.selectServiceCenter((ServiceCenterMarker) serviceCenterMapViewModel.markers.get(coordinateKey), false);
            ConcurrentHashMap concurrentHashMap = serviceCenterMapViewModel.markers;
            if (!(concurrentHashMap == null || concurrentHashMap.get(coordinateKey) == null || ((ServiceCenterMarker) serviceCenterMapViewModel.markers.get(coordinateKey)).serviceCenter == null)) {
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                // The event's properties hold the service center name under ServiceCenterName; a
                // LinkedHashMap keeps insertion order.
                linkedHashMap.put("ServiceCenterName", ((ServiceCenterMarker) serviceCenterMapViewModel.markers.get(coordinateKey)).serviceCenter.getName());
                serviceCentersFragment.analyticsTracker.track(new DispatchingHandler(AnalyticsCategoryType.SERVICE_CENTER, "Find Service Center", 14), new KindedFactory("Service Center Map", 0, null, "ServiceCenter-Click"), new q2_2(null, null, null, linkedHashMap, 16), true);
            }
        } else {
            z = false;
        }
        return z;
    }
}
