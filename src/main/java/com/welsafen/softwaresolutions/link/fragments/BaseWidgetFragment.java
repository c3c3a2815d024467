/*
 * Fragment base that builds a ToolRegistrationPresenter from the application component in onCreate
 * and drives a location-gated panel through its lifecycle. onStart connects the Google API client
 * of the presenter's LocationSettingsHelper, and onStop disconnects it. onResume checks location
 * state: when it is missing, the alert text is shown; when it is present, the panel switches to
 * content and the presenter starts polling location. Nothing in this class assigns the view
 * fields, so they must be bound before onResume runs.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.managers.LocationTracker;
import com.welsafen.softwaresolutions.link.model.Product;

import analytics.AnalyticsTracker;
import compat.ContextColorHelper;
import app.di.AppComponent;

public class BaseWidgetFragment extends BlePermissionFragment {
    public AnalyticsTracker presenter;
    public com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationPresenter viewModel;
    public boolean flagPending;
    public TextView alertText;
    public View contentView;
    public View statusPanel;
    public View menuPresenter;
    public View progressBar;
    public SpannableString alertTextContent;
    public View registrationRow;
    public View statusIndicator;
    public TextView titleText;
    public TextView subtitleText;
    public TextView detailText;
    public TextView infoText;
    public View headerView;
    public TextView footerText;
    /** The service center card: enabled and shown once a center is found. */
    public View emptyView;


    /**
     * The BlePermissionFragment base receives the presenter as its ToolFilter; it is null until
     * onCreate has run.
     */
    @Override
    public final lifecycle.ToolFilter getPermissionListener() {
        return viewModel;
    }

    /**
     * Returns a ServiceCentersWidgetFragment, not this class. The product is stored under
     * "productregistration", the only key onCreate reads back.
     */
    public static ServiceCentersWidgetFragment newInstance(Product param1) {
        ServiceCentersWidgetFragment fragment = new ServiceCentersWidgetFragment();
        Bundle args = new Bundle();
        args.putSerializable("productregistration", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent component = ToolboxApplication.component;

        // Get the application instance
        ToolboxApplication app = (ToolboxApplication) component.appModule.application;

        // Get location tracker
        LocationTracker locationTracker = (LocationTracker) component.locationTrackerProvider.get();

        // Create API service
        api.ApiService apiService = component.createAuthInterceptor();

        com.welsafen.softwaresolutions.link.managers.AccountManager accountManager = component.createToolManager();

        // ServiceCenterRemote <- apiService + manager
        com.welsafen.softwaresolutions.link.dal.remote.ServiceCenterRemote serviceCenterRemote = new com.welsafen.softwaresolutions.link.dal.remote.ServiceCenterRemote();
        // ServiceCenterRemote is wired by field assignment, so both fields are set before it
        // reaches the presenter.
        serviceCenterRemote.apiService = apiService;
        serviceCenterRemote.manager = accountManager;

        // Create product repository
        com.welsafen.softwaresolutions.link.managers.ProductRepository productRepository = component.createSettingsStore();

        // Create location settings helper
        com.welsafen.softwaresolutions.link.managers.LocationSettingsHelper locationSettingsHelper = new com.welsafen.softwaresolutions.link.managers.LocationSettingsHelper();

        // Build presenter
        this.viewModel = new com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationPresenter(
                app,
                locationTracker,
                serviceCenterRemote,
                productRepository,
                locationSettingsHelper
        );
        this.presenter = (AnalyticsTracker) component.settingsProvider.get();

        // getArguments() is read without a null check, so the fragment must be created with
        // arguments, as newInstance does. Without the key, the presenter keeps the product it was
        // constructed with.
        if (this.getArguments().getSerializable("productregistration")!= null) {
            this.viewModel.product = (com.welsafen.softwaresolutions.link.model.Product) this.getArguments().getSerializable("productregistration");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.refreshPermissionState();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // pendingItems is read as the LocationSettingsHelper; its client must be connected before
        // location polling can start.
        final com.welsafen.softwaresolutions.link.managers.LocationSettingsHelper locationSettingsHelper = (com.welsafen.softwaresolutions.link.managers.LocationSettingsHelper) this.viewModel.pendingItems;
        locationSettingsHelper.connectClient();
    }

    @Override
    public final void onStop() {
        super.onStop();
        final GoogleApiClient apiClient = ((com.welsafen.softwaresolutions.link.managers.LocationSettingsHelper) this.viewModel.pendingItems).apiClient;
        // When no client exists, onStop leaves it alone.
        if (apiClient != null) {
            apiClient.disconnect();
        }
    }

    /**
     * 4 is View.INVISIBLE, so the alert keeps its layout space while hidden; setPanelState(0,
     * true) then switches the panel to its content state.
     */
    public final void showReadyState() {
        alertText.setVisibility(4);
        setPanelState(0, true);
        viewModel.startLocationPolling();
    }

    /**
     * progressTweak is passed straight to statusIndicator as a visibility value. Example: (0,
     * true) shows content, progress and indicator and hides menu and status panel; (0, false)
     * hides content and progress and shows menu and status panel; (8, false) hides all of them.
     */
    public final void setPanelState(int progressTweak, boolean hasContent) {
        // Only these three views are checked; progressBar and statusIndicator are used as soon as
        // these three exist.
        if (contentView == null || statusPanel == null || menuPresenter == null) {
            return;
        }
        contentView.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        statusPanel.setClickable(true);
        menuPresenter.setVisibility(progressTweak == 0 && !hasContent ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        statusIndicator.setVisibility(progressTweak);
        statusPanel.setVisibility(progressTweak == 0 && !hasContent ? View.VISIBLE : View.GONE);
    }

    public final void refreshPermissionState() {
        // From API 23, runtime permissions exist, so both the GPS provider and the fine-location
        // grant are required; below that, only the location-mode check applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isGpsEnabled() || !hasFineLocationPermission()) {
                alertText.setVisibility(View.VISIBLE);
                alertText.setText(alertTextContent);
            } else {
                showReadyState();
            }
        } else {
            if (!isLocationModeEnabled()) {
                alertText.setVisibility(View.VISIBLE);
                alertText.setText(alertTextContent);
            } else {
                showReadyState();
            }
        }
    }

    /**
     * Shows the registration row only when fine location is granted and GPS is on.
     */
    public final void updateGpsIndicator() {
        LocationTracker locationTracker = (LocationTracker) viewModel.gpsManager;
        boolean gpsAvailable = false;
        // 0 is PackageManager.PERMISSION_GRANTED; without the grant, the provider is never queried
        // and gpsAvailable stays false.
        if (ContextColorHelper.checkSelfPermission(locationTracker.context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            LocationManager locationManager = (LocationManager) locationTracker.context.getSystemService("location");
            try {
                gpsAvailable = locationManager.isProviderEnabled("gps");
            } catch (Exception e) {
                // Provider state unavailable; treated as disabled
            }
        }
        boolean visible = gpsAvailable;
        if (visible) {
            registrationRow.setVisibility(View.VISIBLE);
        } else {
            registrationRow.setVisibility(View.GONE);
        }
    }
}
