package com.welsafen.softwaresolutions.link.fragments;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteResponseMapper;
import com.welsafen.softwaresolutions.link.dal.remote.ServiceCenterRemote;
import com.welsafen.softwaresolutions.link.managers.LocationTracker;
import com.welsafen.softwaresolutions.link.model.ServiceCenter;
import com.welsafen.softwaresolutions.link.model.ServiceCenterProductCategory;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.ServiceCenterMapViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ServiceCenterMarker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import analytics.AnalyticsTracker;
import app.di.AppComponent;
import lifecycle.ToolFilter;

/**
 * Service-center map screen: a map with one marker per service center around the user's location
 * or the visible area, the search form with its result list in container_fragment, and the details
 * panel in the bottom sheet. ServiceCentersFragment binds the views and moves the UI calls onto the
 * UI thread.
 */
public class ServiceCenterMapFragment extends BlePermissionFragment {
    public static final String CURRENT_USER_LOCATION_MARKER = "CurrentUserLocationMarker";

    public View bottomSheetView;
    public View toolbarContainer;
    public Toolbar toolbar;
    public View loadingView;
    public View errorView;
    public ImageView locationButton;
    public View bottomSheet;
    public RotateAnimation spinAnimation;
    public ToolboxFragment2 mapFragment;
    public ServiceCenterSearchFragment serviceListFragment;
    public ServiceCenterMapViewModel viewModel;
    public AnalyticsTracker analyticsTracker;
    public GoogleMap map;
    public ObjectAnimator expandAnimator;
    public ObjectAnimator collapseAnimator;
    public MapEventListener markerClickListener;
    public MapEventListener mapClickListener;
    public MapEventListener cameraIdleListener;
    public MapListener cameraMoveStartedListener;
    public MapListener cameraMoveListener;
    public MapListener cameraMoveCanceledListener;
    public RemoteResponseMapper primaryMapper;
    public RemoteResponseMapper secondaryMapper;
    public RemoteResponseMapper tertiaryMapper;
    /** The markers on the map by coordinate key, as ServiceCenterMapViewModel.coordinateKey gives it. */
    public final HashMap markersByKey = new HashMap();
    /** Loading is shown again when the page comes back: pendingRefresh shows it, pendingReload hides it. */
    public boolean pendingRefresh;
    public boolean pendingReload;
    /** Set when opened as the tools tab, so the first visit lays the bottom sheet out once. */
    public boolean mapEnabled;

    @Override
    public final ToolFilter getPermissionListener() {
        return null;
    }

    /**
     * Builds the view model from the application component; the centers are loaded once the views
     * are bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent component = ToolboxApplication.component;
        ServiceCenterRemote remote = new ServiceCenterRemote();
        remote.apiService = component.createAuthInterceptor();
        remote.manager = component.createToolManager();
        viewModel = new ServiceCenterMapViewModel();
        viewModel.application = (ToolboxApplication) component.appModule.application;
        viewModel.locationManager = (LocationTracker) component.locationTrackerProvider.get();
        viewModel.accountManager = component.createAccountManager();
        viewModel.remoteSource = remote;
        viewModel.markers = new ConcurrentHashMap();
        viewModel.selectedIndex = -1;
        viewModel.mapFragment = new ErrorStateHandler((ServiceCentersFragment) this);
        viewModel.listFragment = viewModel.mapFragment;
        analyticsTracker = (AnalyticsTracker) component.settingsProvider.get();
        mapEnabled = getArguments() == null || !getArguments().getBoolean("IsOpenedFromWidget", false);
        if (getArguments() != null) {
            // A product's screen (ServiceCenterActivity, -1 without one) searches the centers of that product, with
            // no category to pick: selectedIndex lets the search run, isBusy hides the category (MapReadyCallback).
            viewModel.productId = viewModel.selectedIndex = getArguments().getInt("ExtraProductId", -1);
            viewModel.isBusy = viewModel.selectedIndex != -1;
            viewModel.productName = getArguments().getString("ExtraProductName");
            // A center's card opens the screen on that center: its marker is the selected one and no search
            // starts (isRequesting).
            ServiceCenter center = (ServiceCenter) getArguments().getSerializable("ExtraServiceCenter");
            if (center != null) {
                viewModel.isRequesting = true;
                viewModel.addMarker(center, true);
                ((ServiceCenterMarker) viewModel.markers.get(viewModel.selectedMarkerKey)).isSelected = true;
            }
        }
    }

    /** Whether the search form is open over the map. */
    public static final class SearchPanel {
        public boolean expanded;
    }

    public final SearchPanel searchPanel = new SearchPanel();

    public void openSearchForm() {
        searchPanel.expanded = true;
        showServiceCenterList();
    }

    public void closeSearchForm() {
        searchPanel.expanded = false;
        if (serviceListFragment != null) {
            serviceListFragment.hideKeyboard();
        }
        showProductList();
        if (serviceListFragment != null && serviceListFragment.getView() != null) {
            serviceListFragment.getView().setVisibility(View.GONE);
        }
        expandBottomSheet();
    }

    /** A center picked from the results shows on the map, which then rests at the user's location. */
    public void showLocatedMap() {
        closeSearchForm();
        updateLocationButton(true);
    }

    /** A center picked from the results shows on the map, with no user location to rest at. */
    public void showUnlocatedMap() {
        closeSearchForm();
        updateLocationButton(false);
    }

    /** Back from a nested page of the search form, such as the category list. */
    public void navigateBack() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
        } else {
            closeSearchForm();
        }
    }

    /** The search form's last query, kept with the map's search state. */
    public void updateQuery(String query) {
        viewModel.pendingQuery = query;
    }

    /** The search form's category button: the category list opens over the form, and back comes to it again. */
    public void onSearchAction() {
        ChooseProductCategoryFragment categories = new ChooseProductCategoryFragment();
        // The list reads only this handler's target, the map whose search its choice filters.
        categories.broadcastReceiver = new FragmentActionHandler(this, 0);
        getChildFragmentManager().beginTransaction().add(R.id.container_fragment, categories).addToBackStack(null).commit();
    }

    /**
     * The search form with its result list goes into container_fragment, tied to this map; a
     * recreated view finds the one the child manager kept.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.container_fragment);
        if (existing instanceof ServiceCenterSearchFragment) {
            serviceListFragment = (ServiceCenterSearchFragment) existing;
            serviceListFragment.navigator = viewModel.mapFragment;
        } else {
            serviceListFragment = new ServiceCentersSearchFragment();
            serviceListFragment.navigator = viewModel.mapFragment;
            getChildFragmentManager().beginTransaction().replace(R.id.container_fragment, serviceListFragment).commitNow();
        }
        // A given center shows in the details panel at once (posted, after the views are bound); the map, once
        // ready, shows it again and moves to it (MapReadyCallback).
        if (viewModel.isRequesting && viewModel.selectedMarkerKey != null) {
            selectServiceCenter((ServiceCenterMarker) viewModel.markers.get(viewModel.selectedMarkerKey), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.onDestroy();
    }

    /**
     * Shows a category's service centers; a null category shows them all.
     */
    public static void applyCategoryFilter(ServiceCenterMapFragment fragment, ServiceCenterProductCategory category) {
        if (fragment == null) {
            return;
        }
        fragment.viewModel.selectedCategory = category;
        fragment.refreshServiceCenters(false);
    }

    public void updateToolbarTitle() {
        if (toolbar != null && isAdded()) {
            toolbar.setTitle(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.request_tool_repair));
        }
    }

    /** 3 lays the details panel out, any other state takes it away. */
    public void updateState(int state) {
        if (state == 3) {
            collapseBottomSheet();
        } else {
            expandBottomSheet();
        }
    }

    /** While busy the location button spins. */
    public void setBusy(boolean busy) {
        if (locationButton == null) {
            return;
        }
        if (busy) {
            locationButton.startAnimation(spinAnimation);
        } else {
            locationButton.clearAnimation();
        }
    }

    public void setLoadingVisible(boolean visible) {
        if (serviceListFragment != null) {
            serviceListFragment.setLoadingVisible(visible);
        }
    }

    /** The search's name for showErrorMessage. */
    public void showError(String message) {
        showErrorMessage(message);
    }

    public void showErrorMessage(String message) {
        if (isAdded()) {
            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /** Takes the details panel out of view, so the map gets the whole screen. */
    public void expandBottomSheet() {
        if (bottomSheetView == null) {
            return;
        }
        viewModel.expandRequested = true;
        viewModel.isVisible = false;
        bottomSheetView.post(new SlideAnimationRunnable(this, bottomSheetView.getHeight(), 0));
    }

    /** Slides the details panel in and keeps the camera's target above it. */
    public void collapseBottomSheet() {
        if (bottomSheetView != null) {
            bottomSheetView.post(new DispatchRunnable(this, 4));
        }
    }

    public void animateCameraToPadding(int bottomPadding) {
        if (map != null) {
            map.setPadding(0, 0, 0, Math.max(bottomPadding, 0));
        }
    }

    public void showServiceCenterList() {
        if (bottomSheet != null) {
            bottomSheet.setVisibility(View.VISIBLE);
        }
        if (serviceListFragment != null && serviceListFragment.getView() != null) {
            serviceListFragment.getView().setVisibility(View.VISIBLE);
        }
    }

    /** Back to the search form from the category list, once a category is chosen. */
    public void showProductList() {
        getChildFragmentManager().popBackStack();
    }

    /**
     * Searches again: around the user's location when asked, else around the map's center.
     */
    public void refreshServiceCenters(boolean aroundUser) {
        if (aroundUser || map == null) {
            viewModel.startLocationPolling(false);
        } else {
            showCenterOnMap(null, true, true);
        }
    }

    /**
     * With search, the centers around target (the camera's target when null) are requested,
     * within the visible radius when fixedZoom; otherwise the camera moves there.
     */
    public void showCenterOnMap(LatLng target, boolean fixedZoom, boolean search) {
        new MapCameraRunnable(this, fixedZoom, target, search ? 1 : 0).run();
    }

    public void moveCameraTo(LatLng target, boolean animate) {
        new MapCameraRunnable(this, animate, target, 0).run();
    }

    /** Marks the center, shows its details and moves the camera to it when zoomToMarker. */
    public void selectServiceCenter(ServiceCenterMarker marker, boolean zoomToMarker) {
        if (marker == null) {
            return;
        }
        for (Object value : viewModel.markers.values()) {
            ((ServiceCenterMarker) value).isSelected = value == marker;
        }
        // The details panel shows the center that its handler holds.
        if (mapFragment != null && marker.serviceCenter != null) {
            mapFragment.analyticsLogger.value = marker.serviceCenter;
            new DispatchRunnable(mapFragment, 3).run();
        }
        collapseBottomSheet();
        if (zoomToMarker) {
            moveCameraTo(marker.markerOptions.getPosition(), false);
        }
    }

    /** The details card's close button: the selection goes as on a tap on the map. */
    public void close() {
        resetMapState();
    }

    /** Drops the selection and the details panel. */
    public void resetMapState() {
        for (Object value : viewModel.markers.values()) {
            ((ServiceCenterMarker) value).isSelected = false;
        }
        viewModel.updateMarkerIcons(null);
        redrawMarkers();
        expandBottomSheet();
    }

    // The names the location lookup's observer knows these by: the location button's spin, whether
    // the camera rests at the user's location, and the search around a found location.
    public RotateAnimation getStatusView() {
        return spinAnimation;
    }

    public void setLocationResolved(boolean resolved) {
        updateLocationButton(resolved);
    }

    public void showLocation(LatLng location, boolean fixedZoom, boolean search) {
        showCenterOnMap(location, fixedZoom, search);
    }

    /** The "search this area" button shows whenever the camera rests away from the user. */
    public void updateLocationButton(boolean atUserLocation) {
        if (locationButton != null) {
            locationButton.setSelected(atUserLocation);
        }
        if (toolbarContainer != null) {
            toolbarContainer.setVisibility(atUserLocation ? View.GONE : View.VISIBLE);
        }
    }

    /** Keeps the camera's target above the bottom sheet. */
    public void refreshMapLayout() {
        if (map != null && bottomSheetView != null) {
            new SlideAnimationRunnable(this, bottomSheetView.getHeight(), 1).run();
        }
    }

    public void updateMarkers() {
        if (map != null) {
            redrawMarkers();
        }
    }

    /** Puts every center's marker, and the user's, on the map again. */
    public void redrawMarkers() {
        if (map == null) {
            return;
        }
        map.clear();
        markersByKey.clear();
        MarkerOptions userMarker = viewModel.markerOptions;
        if (userMarker != null) {
            Marker marker = map.addMarker(userMarker);
            if (marker != null) {
                marker.setTag(CURRENT_USER_LOCATION_MARKER);
            }
        }
        for (Object entry : viewModel.markers.entrySet()) {
            Map.Entry markerEntry = (Map.Entry) entry;
            Marker marker = map.addMarker(((ServiceCenterMarker) markerEntry.getValue()).markerOptions);
            markersByKey.put(markerEntry.getKey(), marker);
        }
    }

    public void onLoadStarted() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        setLoadingVisible(true);
    }

    public void onLoadFailed(String reason) {
        setLoadingVisible(false);
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
        if (reason != null) {
            showErrorMessage(reason);
        }
    }
}
