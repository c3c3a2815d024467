/*
 * Receives the GoogleMap when it is ready and stores it on the owning fragment, which is cast
 * according to mode. The last-seen path disables every gesture, passes the marker width dimension
 * to UiThreadRunner, and starts MapInitTask through BackgroundExecutor. The service-centers path
 * attaches the fragment's marker, click and camera listeners, turns off the toolbar and rotation,
 * and caps zoom. It then shows or clears the list fragment's category row and either restores the
 * markers and selection or requests a refresh of service centers.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Handler;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.welsafen.softwaresolutions.link.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.androidannotations.api.BackgroundExecutor;
import executors.UiThreadRunner;

// Mode 0 sets up the last-seen map, any other mode the service centers map.
public final class MapReadyCallback implements OnMapReadyCallback {
    public final int mode;
    public final androidx.fragment.app.Fragment owner;

    public MapReadyCallback(androidx.fragment.app.Fragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        switch (mode) {
            case 0: {
                // If the owner's type does not match the mode, this cast throws
                // ClassCastException.
                LastSeenFragment fragment = (LastSeenFragment) owner;
                fragment.googleMap = map;
                fragment.googleMap.getUiSettings().setAllGesturesEnabled(false);
                int width = (int) fragment.getResources().getDimension(R.dimen.dimen_tool_marker_width);
                UiThreadRunner.run(new androidx.viewpager2.widget.t(width, 4, fragment));
                final GoogleMap googleMap = fragment.googleMap;

                BackgroundExecutor.execute(new MapInitTask(fragment, googleMap));
                return;
            }
            default: {
                boolean visible;
                ServiceCentersFragment fragment = (ServiceCentersFragment) owner;
                fragment.map = map;
                // Map listeners
                fragment.map.setOnMarkerClickListener(fragment.markerClickListener);
                fragment.map.setOnMapClickListener(fragment.mapClickListener);
                fragment.map.setOnCameraMoveStartedListener(fragment.cameraMoveStartedListener);
                fragment.map.setOnCameraMoveListener(fragment.cameraMoveListener);
                fragment.map.setOnCameraMoveCanceledListener(fragment.cameraMoveCanceledListener);
                fragment.map.setOnCameraIdleListener(fragment.cameraIdleListener);
                // Map UI
                fragment.map.getUiSettings().setMapToolbarEnabled(false);
                fragment.map.getUiSettings().setRotateGesturesEnabled(false);
                // Zoom level 18 is the closest the user can zoom in.
                fragment.map.setMaxZoomPreference(18);
                final ServiceCenterSearchFragment searchFragment = fragment.serviceListFragment;
                final boolean isBusy = fragment.viewModel.isBusy;
                // The category row shows only when the view model is not busy and categories
                // exist. Example: busy false with two categories shows it; busy true hides it and
                // clears the selected category.
                if (!isBusy && !((ArrayList) searchFragment.viewModel.categoryItems).isEmpty()) {
                    visible = true;
                } else {
                    visible = false;
                }
                if (visible) {
                    searchFragment.locationMessageContainer.setVisibility(0);
                    searchFragment.updateCategoryLabel();
                } else {
                    // The selection is cleared and the navigator's map fragment, if a navigator
                    // exists, gets a null filter, so no category stays applied while the row is
                    // hidden.
                    searchFragment.viewModel.selectedCategory = null;
                    if (searchFragment.navigator != null) {
                        ServiceCenterMapFragment.applyCategoryFilter(searchFragment.navigator.fragment, null);
                    }
                    searchFragment.locationMessageContainer.setVisibility(8);
                }
                // When isRequesting is set, existing markers are redrawn. Otherwise, a
                // selectedIndex other than -1 triggers a refresh; with neither, nothing more
                // happens.
                if (fragment.viewModel.isRequesting) {
                    fragment.redrawMarkers();
                    com.welsafen.softwaresolutions.link.viewmodels.ServiceCenterMarker selectedServiceCenter = null;
                    // Only the first selected marker in the map's iteration order is used.
                    for (final Map.Entry entry : (Set<Map.Entry>) fragment.viewModel.markers.entrySet()) {
                        if (((com.welsafen.softwaresolutions.link.viewmodels.ServiceCenterMarker) entry.getValue()).isSelected) {
                            selectedServiceCenter = (com.welsafen.softwaresolutions.link.viewmodels.ServiceCenterMarker) entry.getValue();
                            break;
                        }
                    }
                    fragment.serviceListFragment.updateLocationLabel(false, true);
                    if (selectedServiceCenter != null) {
                        fragment.selectServiceCenter(selectedServiceCenter, true);
                        // A new Handler posts to the current thread's Looper, so this task runs
                        // 400 ms after selectServiceCenter has already been applied.
                        new Handler().postDelayed(new androidx.activity.o_2(fragment, selectedServiceCenter, 19), 400L);
                    }
                } else if (fragment.viewModel.selectedIndex != -1) {
                    fragment.refreshServiceCenters(false);
                }
            }
        }
    }
}
