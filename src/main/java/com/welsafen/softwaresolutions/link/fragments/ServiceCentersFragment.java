/*
 * Service-center map screen whose eight state-changing overrides each post a runnable through
 * MainThreadExecutor instead of acting in place. Static accessSuper methods, backed by private
 * callSuper methods, let outside code reach the superclass versions. bindViews finds the map
 * screen's views and attaches click listeners to whichever ones exist. It also builds a spinning
 * animation, creates the map, camera and marker listeners, and requests the map asynchronously.
 * Creation and inflation follow the pattern of the other fragments in this package, with a static
 * helper slot swapped around super.onCreate.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteResponseMapper;

import java.util.HashMap;

public final class ServiceCentersFragment extends ServiceCenterMapFragment implements views.ViewFinder, views.ContentRefresher {


    public View rootView;

    public final okhttp3.internal.connection.n_2 lifecycleHelper = new okhttp3.internal.connection.n_2(1);

    public ServiceCentersFragment() {

        new HashMap();
    }

    // Static accessors that let helper runnables reach the superclass implementations
    public static void accessSuperSetBusy(ServiceCentersFragment fragment, boolean busy) {
        // Calling fragment.setBusy here would reach the override, which only posts again, instead
        // of the superclass's work.
        fragment.callSuperSetBusy(busy);
    }

    public static void accessSuperRefreshMapLayout(ServiceCentersFragment fragment) {
        fragment.callSuperRefreshMapLayout();
    }

    public static void accessSuperRedrawMarkers(ServiceCentersFragment fragment) {
        fragment.callSuperRedrawMarkers();
    }

    public static void accessSuperOnLoadStarted(ServiceCentersFragment fragment) {
        fragment.callSuperOnLoadStarted();
    }

    public static void accessSuperOnLoadFailed(ServiceCentersFragment fragment, String reason) {
        fragment.callSuperOnLoadFailed(reason);
    }

    public static void accessSuperUpdateState(ServiceCentersFragment fragment, int state) {
        fragment.callSuperUpdateState(state);
    }

    public static void accessSuperSelectServiceCenter(ServiceCentersFragment fragment, com.welsafen.softwaresolutions.link.viewmodels.ServiceCenterMarker marker, boolean zoomToMarker) {
        fragment.callSuperSelectServiceCenter(marker, zoomToMarker);
    }

    public static void accessSuperMoveCameraTo(ServiceCentersFragment fragment, LatLng latlng, boolean animate) {
        fragment.callSuperMoveCameraTo(latlng, animate);
    }

    // The loading state that waited for the page to come back.
    public static void applyPendingRefresh(ServiceCentersFragment fragment) {
        // Nothing happens unless pendingRefresh is set; then the loading display is switched on.
        if (fragment.pendingRefresh) {
            fragment.setLoadingVisible(true);
        }
    }

    public static void applyPendingReload(ServiceCentersFragment fragment) {
        // Counterpart of applyPendingRefresh: with pendingReload set, the loading display is
        // switched off.
        if (fragment.pendingReload) {
            fragment.setLoadingVisible(false);
        }
    }

    // A new location searches again around it.
    public static void handleLocationChanged(ServiceCentersFragment fragment) {
        fragment.refreshServiceCenters(true);
    }

    public static void applyViewState(ServiceCentersFragment fragment, boolean busy) {
        // Same effect as accessSuperSetBusy: goes straight to the superclass's setBusy without
        // posting.
        fragment.callSuperSetBusy(busy);
    }

    @Override
    public final void updateState(int state) {
        // Posts instead of calling super.updateState directly; the superclass version stays
        // reachable through accessSuperUpdateState.
        threading.MainThreadExecutor.post(new androidx.viewpager2.widget.t(state, 5, this));
    }

    @Override
    public final void setBusy(boolean busy) {
        threading.MainThreadExecutor.post(new BusyStateRunnable(this, busy, 2));
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Route view-change notifications through this fragment's notifier while the superclass is created
        final okhttp3.internal.connection.n_2 oldBinder = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = this.lifecycleHelper;
        okhttp3.internal.connection.n_2.c(this);

        super.onCreate(savedInstanceState);

        // Restores the saved slot value, so this fragment's helper is in the static slot only
        // while the superclass is being created.
        okhttp3.internal.connection.n_2.b = oldBinder;

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.rootView = super.onCreateView(inflater,container,savedInstanceState);


        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_service_centers, container, false);
        }

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Clears every view reference stored by bindViews, since the fragment can outlive its
        // view.
        rootView = null;
        bottomSheetView = null;
        toolbarContainer = null;
        toolbar = null;
        loadingView = null;
        errorView = null;
        locationButton = null;
        bottomSheet = null;

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.lifecycleHelper.b(this);


    }

    @Override
    public final View findViewById(int id) {

        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final void bindViews(views.ViewFinder viewfinder) {

        // Field names and view ids differ: loadingView is the retry button, errorView is the retry
        // button's container, and toolbarContainer is the search-this-area button.
        bottomSheetView = viewfinder.findViewById(R.id.container_fragment_service_center_details);
        toolbarContainer = viewfinder.findViewById(R.id.btn_search_this_area);
        toolbar = (Toolbar) viewfinder.findViewById(R.id.toolbar);
        loadingView = viewfinder.findViewById(R.id.btn_retry);
        errorView = viewfinder.findViewById(R.id.container_btn_retry);
        locationButton = (ImageView) viewfinder.findViewById(R.id.btn_current_location);
        bottomSheet = viewfinder.findViewById(R.id.bottom_sheet_view);
        FrameLayout containerFragment = (FrameLayout) viewfinder.findViewById(R.id.container_fragment);
        View openSearchFormButton = viewfinder.findViewById(R.id.btn_open_search_form);
        // Each listener is attached only if its view exists in the inflated layout, and each gets
        // a distinct index from 0 to 3.
        if(loadingView != null) {
            loadingView.setOnClickListener(new ServiceCenterMapClickListener(this, 0));
        }
        if(openSearchFormButton != null) {
            openSearchFormButton.setOnClickListener(new ServiceCenterMapClickListener(this, 1));
        }

        if(locationButton != null) {
            locationButton.setOnClickListener(new ServiceCenterMapClickListener(this, 2));
        }
        if(toolbarContainer != null) {
            toolbarContainer.setOnClickListener(new ServiceCenterMapClickListener(this, 3));
        }
        updateToolbarTitle();


        // A full 0 to 360 degree turn about the view's own center (pivot at 0.5 of width and
        // height), 600 ms per turn with ease-in-out. It repeats forever because -1 is
        // Animation.INFINITE, and fillAfter false leaves no rotation once it stops.
        this.spinAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        spinAnimation.setDuration(600L);
        spinAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        spinAnimation.setRepeatCount(-1);
        spinAnimation.setFillAfter(false);
        // The cast assumes the child fragment with this id is a ToolboxFragment2; another type
        // throws ClassCastException, and a missing one gives null, which fails below when its
        // toolRepository is set.
        this.mapFragment = (ToolboxFragment2) getChildFragmentManager().findFragmentById(R.id.service_details_fragment);
        // The bottom sheet is expanded, and further down location polling is started, only when
        // the view model is not already requesting; both checks read the same flag.
        if(!viewModel.isRequesting) {
            expandBottomSheet();

        }
        // The list fragment's searchReady takes the view model's isBusy value at the time of
        // binding.
        this.serviceListFragment.searchReady = this.viewModel.isBusy;
        // Each listener field gets its own instance built with this fragment, and all of them are
        // in place before getMapAsync is called.
        this.cameraMoveStartedListener = new MapListener(this);
        this.cameraMoveListener = new MapListener(this);
        MapEventListener detailsCallback = new MapEventListener(this);
        MapListener listListener = new MapListener(this);
        this.cameraMoveCanceledListener = listListener;
        this.mapFragment.toolRepository = detailsCallback;
        this.mapClickListener = new MapEventListener(this);
        // The three mappers are the same class, created with 19, 20 and 21.
        this.primaryMapper = new RemoteResponseMapper(19);
        this.secondaryMapper = new RemoteResponseMapper(20);
        this.tertiaryMapper = new RemoteResponseMapper(21);
        this.cameraIdleListener = new MapEventListener(this);
        this.markerClickListener = new MapEventListener(this);
        SupportMapFragment mapView = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // getMapAsync returns at once; the GoogleMap arrives later through MapReadyCallback.
        mapView.getMapAsync(new MapReadyCallback(this, 1));
        // Copies the category selected in the list fragment's view model into this screen's view
        // model.
        viewModel.selectedCategory = serviceListFragment.viewModel.getSelectedCategory();
        if(!viewModel.isRequesting) {
            viewModel.startLocationPolling(true);
        }
        updateMarkers();
    }





    @Override
    public final void selectServiceCenter(com.welsafen.softwaresolutions.link.viewmodels.ServiceCenterMarker sviewmodelmarker, boolean zoomToMarker) {

        // The marker and zoom flag go to MapActionRunnable with a last argument of 0; moveCameraTo
        // uses the same class with 1.
        threading.MainThreadExecutor.post(new MapActionRunnable(this,sviewmodelmarker, zoomToMarker,0));
    }

    @Override
    public final void refreshMapLayout() {
        // refreshMapLayout, redrawMarkers and onLoadStarted each post a ProgressRunnable and
        // differ only in the int passed: 1, 2 and 4.
        threading.MainThreadExecutor.post(new ProgressRunnable(this, 1));
    }

    @Override
    public final void onLoadFailed(String reason) {
        // The failure reason goes into a posted DeferredCall instead of reaching the superclass
        // right away.
        threading.MainThreadExecutor.post(new tasks.DeferredCall(this, 8, reason,false));
    }

    @Override
    public final void redrawMarkers() {
        threading.MainThreadExecutor.post(new ProgressRunnable(this, 2));
    }

    @Override
    public final void onLoadStarted() {
        threading.MainThreadExecutor.post(new ProgressRunnable(this,4));
    }

    @Override
    public final void moveCameraTo(LatLng latlng, boolean animate) {

        threading.MainThreadExecutor.post(new MapActionRunnable(this,latlng,animate,1));
    }

    private void callSuperSetBusy(boolean busy) {
        // Using super here bypasses the posting override; these private methods exist because a
        // static accessor cannot make a super call.
        super.setBusy(busy);
    }

    private void callSuperRefreshMapLayout() {
        super.refreshMapLayout();
    }

    private void callSuperRedrawMarkers() {
        super.redrawMarkers();
    }

    private void callSuperOnLoadStarted() {
        super.onLoadStarted();
    }

    private void callSuperOnLoadFailed(String reason) {
        super.onLoadFailed(reason);
    }

    private void callSuperUpdateState(int state) {
        super.updateState(state);
    }

    private void callSuperSelectServiceCenter(com.welsafen.softwaresolutions.link.viewmodels.ServiceCenterMarker marker, boolean zoomToMarker) {
        super.selectServiceCenter(marker, zoomToMarker);
    }

    private void callSuperMoveCameraTo(LatLng latlng, boolean animate) {
        super.moveCameraTo(latlng, animate);
    }
}
