/*
 * Shows where a registered BLE tool was last seen on a map, together with the state of location
 * permissions and GPS. onCreate builds a LoginViewModel by hand from the application's dependency
 * component and stores the tool passed under the "productregistration" argument. onStart connects
 * the location settings client, and onStop disconnects it and unregisters the cloud sync receiver
 * that onResume registers. onResume then recomputes which views are visible from the current
 * permission state. The static updateConnectedTool reloads the selected tool from the local store,
 * and updateLastSeenText formats its timestamp.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.broadcastReceiver.CloudSyncBroadcastReceiver;
import com.welsafen.softwaresolutions.link.customViews.RelativeLayoutWithChevronAnimationOnTouch;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.LocationSettingsHelper;
import com.welsafen.softwaresolutions.link.managers.ManagerDependencies;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.managers.RegisteredToolSyncManager;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.viewmodels.LoginViewModel;

import lifecycle.ToolFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import api.LocationApiClient;
import app.di.AppComponent;
import androidx.core.content.ContextCompat;

import java.sql.SQLException;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

/**
 * Shows the last known location of a registered tool and the state of the location permissions.
 */
public class ToolLocationFragment extends BlePermissionFragment {
    public static final int DEFAULT_MODE = 0;

    public LoginViewModel viewModel;

    // Receives the cloud sync results
    public CloudSyncBroadcastReceiver cloudSyncReceiver;
    /**
     * Tracks whether cloudSyncReceiver is registered; set in onResume and cleared in onStop, so
     * each resume after a stop registers it again.
     */
    public boolean receiverRegistered;

    /* Components */
    public TextView enableLocationText;
    public FrameLayout locationContainer;
    public RelativeLayoutWithChevronAnimationOnTouch chevronLayout;
    public RelativeLayout backgroundLocationPrompt;
    public TextView lastSeenView;
    public TextView statusText;
    public ImageView toolIcon;

    public StateChangeListener mapHolder;
    public GoogleMap googleMap;

    /**
     * Builds a LastSeenFragment with the tool stored under the "productregistration" key, the same
     * key onCreate reads back into the view model's selectedTool.
     */
    public static LastSeenFragment newInstance(RegisteredBLETool registration) {
        Bundle args = new Bundle();
        args.putSerializable("productregistration", registration);

        LastSeenFragment fragment = new LastSeenFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is assembled field by field, so each new fragment instance gets its own
        // LoginViewModel with a fresh LocationSettingsHelper and a ManagerDependencies that holds
        // the HTTP client and the application.
        AppComponent component = ToolboxApplication.component;
        RegisteredToolSyncManager toolSyncManager = component.registeredToolSyncManager();
        ToolboxApplication application = (ToolboxApplication) component.appModule.application;
        LocationApiClient dataStore = AppComponent.createHttpClient();
        ManagerDependencies dependencies = new ManagerDependencies();
        dependencies.repository = dataStore;
        dependencies.application = application;
        ProductRepository productRepository = component.productRepository();
        AccountManager accountManager = component.createAccountManager();
        LocationSettingsHelper locationSettingsHelper = new LocationSettingsHelper();
        LoginViewModel model = new LoginViewModel(4);
        model.dependencies = dependencies;
        model.productRepository = productRepository;
        model.accountManager = accountManager;
        model.locationSettingsHelper = locationSettingsHelper;
        model.toolSyncManager = toolSyncManager;
        viewModel = model;
        // Without this argument selectedTool is not assigned here; updateLastSeenText and
        // updateConnectedTool treat a null tool as nothing to show or reload.
        if (getArguments().getSerializable("productregistration") != null) {
            viewModel.selectedTool = (RegisteredBLETool) getArguments().getSerializable("productregistration");
        }
    }

    @Override
    public final ToolFilter getPermissionListener() {
        return viewModel;
    }

    /**
     * Registers the cloud sync receiver and refreshes the permission views.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // Registers for the three cloud sync actions only when not already registered; onStop
        // unregisters and clears the flag, keeping registration balanced across resume and stop
        // cycles.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("CLOUD_NORMAL_SYNC_FINISHED");
            filter.addAction("CLOUD_TOOL_SYNC_FINISHED");
            filter.addAction("CLOUD_SYNC_ERROR");

            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(cloudSyncReceiver, filter);
            receiverRegistered = true;
        }
        toString();
        String.valueOf(viewModel.selectedTool != null);
        // Visibility is recomputed on each resume so that changes made outside the app while
        // paused, such as granting a permission or turning on GPS, are reflected.
        updatePermissionViews();
    }

    /**
     * Connects an api client for location settings
     */
    @Override
    public final void onStart() {
        super.onStart();
        ((LocationSettingsHelper) viewModel.locationSettingsHelper).connectClient();
    }

    /**
     * Called when the Fragment is no longer visible on screen.
     * Unregister the receiver and disconnect the api client for location settings
     */
    @Override
    public final void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(cloudSyncReceiver);
        receiverRegistered = false;
        // The client is read from the helper that onStart connected; a null client is skipped.
        GoogleApiClient apiClient = ((LocationSettingsHelper) viewModel.locationSettingsHelper).apiClient;
        if (apiClient != null) {
            apiClient.disconnect();
        }
    }

    /**
     * Sets the map listeners and padding, adds the marker
     * and centers the map on the given position.
     *
     * @param googleMap
     * @param markerOptions
     * @param cameraPosition
     */
    public void setupMap(final GoogleMap googleMap, final MarkerOptions markerOptions, final LatLng cameraPosition) {
        // The same listener class handles both map clicks and marker clicks, and all gestures are
        // disabled so the map reacts only to taps.
        googleMap.setOnMapClickListener(new MapClickListener(this));
        googleMap.setOnMarkerClickListener(new MapClickListener(this));
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        // Top padding of 250 pixels moves the point the camera centers on below the top edge, so
        // the marker sits lower than the view's geometric center.
        googleMap.setPadding(0, 250, 0, 0);

        googleMap.addMarker(markerOptions);
        // Zoom level 14 frames the area around the tool's position, and the camera animates there
        // rather than jumping.
        CameraPosition cameraPos = new CameraPosition.Builder().
                                        target(cameraPosition).zoom(14.0f).
                                            build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPos));
    }

    public final void openInMaps() {
        LatLng latLng = viewModel.getToolLocation();
        // Builds a geo URI with a 0,0 anchor and the tool as the query: latitude 48.1 and
        // longitude 11.5 give geo:0.000000,0.000000?z=15&q=48.100000,11.500000; Locale.US keeps
        // the decimal separator a dot under any device locale.
        Uri gmmIntentUri = Uri.parse(String.format(Locale.US, "geo:%f,%f?z=15&q=%f,%f", 0f, 0f, latLng.latitude, latLng.longitude)); // the integer after z is the zoom level.
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // The intent is limited to the Google Maps package; if no activity resolves it, for
        // example when that app is not installed, nothing happens.
        mapIntent.setPackage("com.google.android.apps.maps");

        if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }

    public final void updatePermissionViews() {
        // On Android 6 and newer both GPS and the fine location runtime permission are required;
        // older versions check only the location mode setting, since runtime permissions do not
        // exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Either missing piece hides the map, last seen time and status and shows the
            // enable-location prompt instead.
            if (!isGpsEnabled() || !hasFineLocationPermission()) {
                enableLocationText.setVisibility(View.VISIBLE);
                locationContainer.setVisibility(View.GONE);
                lastSeenView.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
            } else {
                enableLocationText.setVisibility(View.GONE);
                locationContainer.setVisibility(View.VISIBLE);
                lastSeenView.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);

                // Background location is a separate permission from Android 10; the prompt shows
                // only while it is not granted, and below Android 10 its visibility is left
                // unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    backgroundLocationPrompt.setVisibility(ContextCompat.checkSelfPermission(getActivity(),
                            "android.permission.ACCESS_BACKGROUND_LOCATION") != PackageManager.PERMISSION_GRANTED ? View.VISIBLE : View.GONE);
                }
            }
        } else {
            if (!isLocationModeEnabled()) {
                enableLocationText.setVisibility(View.VISIBLE);
                locationContainer.setVisibility(View.GONE);
                lastSeenView.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
            } else {
                enableLocationText.setVisibility(View.GONE);
                locationContainer.setVisibility(View.VISIBLE);
                lastSeenView.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Android shows no rationale of its own for background location: the screen explains it, and
     * Enable opens the app's settings, where that permission is granted.
     */
    public final void showBackgroundRationale() {
        // The dialog has no title; Enable runs openAppSettings and Cancel is given no action.
        DialogHelper.createTwoButtonDialog(requireContext(), null,
                LinkUtils.getLocalizedResources(requireContext()).getString(com.welsafen.softwaresolutions.link.R.string.background_location_permission_is_required_to_ensure_the_app_can_unlock_the_tool_while_in_background),
                LinkUtils.getLocalizedResources(requireContext()).getString(com.welsafen.softwaresolutions.link.R.string.enable), this::openAppSettings,
                LinkUtils.getLocalizedResources(requireContext()).getString(com.welsafen.softwaresolutions.link.R.string.cancel), null).show();
    }

    public void updateLastSeenText() {
        // Uses the last location timestamp first, then the last seen timestamp. If both are null, or
        // the tool is gone (a sync after it was removed), no date is shown.
        Locale locale = new Locale(((AccountManager) viewModel.accountManager).getLanguageCode());
        DateTime timestamp = viewModel.selectedTool == null ? null : ((RegisteredBLETool) viewModel.selectedTool).getLastSeenLocationClientTimestamp() != null ?
                ((RegisteredBLETool) viewModel.selectedTool).getLastSeenLocationClientTimestamp() :
                ((RegisteredBLETool) viewModel.selectedTool).getLastSeenClientTimestamp() != null ?
                        ((RegisteredBLETool) viewModel.selectedTool).getLastSeenClientTimestamp() :
                        null;
        // Nothing is written when the view is absent or no date could be formatted, so any
        // previous text stays in place.
        if (lastSeenView != null) {
            String formattedDate = null;
            if (viewModel.selectedTool != null) {
                // The year is only shown for timestamps outside the current year
                AbstractDateTime now = new DateTime();
                formattedDate = timestamp != null
                        ? timestamp.getYear() == now.getYear()
                                ? LinkUtils.formatDateCapitalized(timestamp, "MMM dd h:mm a", locale)
                                : LinkUtils.formatDateCapitalized(timestamp, "MMM dd yyyy h:mm a", locale)
                        : null;
            }
            if (formattedDate != null) {
                // The label uses the same pattern choice, in the locale built from the account's
                // language code, so month names follow the account language rather than the device
                // setting.
                AbstractDateTime currentTime = new DateTime();
                lastSeenView.setText(timestamp != null
                        ? timestamp.getYear() == currentTime.getYear()
                                ? LinkUtils.formatDateCapitalized(timestamp, "MMM dd h:mm a", locale)
                                : LinkUtils.formatDateCapitalized(timestamp, "MMM dd yyyy h:mm a", locale)
                        : null);
            }
        }
    }

    /**
     * Replaces the fragment's selected tool with a copy looked up in the sync manager's local
     * store by serial number and connected tool model. With no selected tool nothing happens, and
     * when the lookup throws a SQLException it is printed and the old tool is kept.
     */
    public static void updateConnectedTool(final LastSeenFragment fragment) {
        try {
            // lets the SQLException catch compile
            if (false) {
                throw (SQLException) null;
            }
            LoginViewModel viewModel = fragment.viewModel;
            RegisteredBLETool tool = (RegisteredBLETool) viewModel.selectedTool;
            if (tool != null) {
                String serialNumber = tool.getSerialNumber();
                ConnectedToolModel connectedToolModel = ((RegisteredBLETool) viewModel.selectedTool).getConnectedToolModel();
                RegisteredToolSyncManager toolSyncManager = (RegisteredToolSyncManager) viewModel.toolSyncManager;
                viewModel.selectedTool = toolSyncManager.localStore.findTool(serialNumber, connectedToolModel, Boolean.TRUE);
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
