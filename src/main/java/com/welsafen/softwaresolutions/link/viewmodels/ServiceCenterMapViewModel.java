/*
 * Holds the state for the service center map and list screens and drives the two flows behind
 * them. startLocationPolling waits for a location signal under a six-second timeout and then hands
 * off to SwitchableCallback. requestNearbyCenters resets the markers and the list, waits up to ten
 * seconds for a location when permission and GPS allow, and then searches around a center within a
 * radius. Markers are kept keyed by their coordinates, and the selected one uses its own lazily
 * loaded bitmap. The pause and destroy hooks dispose both subscribers.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.dal.remote.ServiceCenterRemote;
import com.welsafen.softwaresolutions.link.fragments.ActionRunnable;
import com.welsafen.softwaresolutions.link.fragments.ErrorStateHandler;
import com.welsafen.softwaresolutions.link.fragments.ServiceCenterMapFragment;
import com.welsafen.softwaresolutions.link.fragments.ServiceCenterSearchFragment;
import com.welsafen.softwaresolutions.link.fragments.ServiceCentersFragment;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.LocationTracker;
import com.welsafen.softwaresolutions.link.managers.ResponseMapper;
import com.welsafen.softwaresolutions.link.model.ServiceCenter;
import com.welsafen.softwaresolutions.link.model.ServiceCenterProductCategory;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import androidx.appcompat.widget.q2_2;

import compat.ContextColorHelper;
import threading.MainThreadExecutor;
import app.emoji.KindedFactory;
import lifecycle.ToolFilter;
import io.reactivex.rxjava3.core.Observable;
import schedulers.SchedulerProvider;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class ServiceCenterMapViewModel implements ToolFilter {
	public ServiceCenterRemote remoteSource;
	public LocationTracker locationManager;
	public DispatchingHandler dispatchingHandler;
	public AccountManager accountManager;
	public KindedFactory kindedFactory;
	public q2_2 analyticsParams;
	public ToolboxApplication application;
	public boolean isRequesting = false;
	public boolean isLocated = false;
	public boolean isRefreshing = false;
	public boolean isBusy = false;
	public boolean isPolling = false;
	public boolean isLoaded = false;
	public int searchRadius;
	public LatLng userLocation;
	public String selectedMarkerKey;
	/**
	 * Joins the two decimal strings with no separator, so (1.5, 2.25) gives "1.52.25". The result
	 * keys markers and selectedMarkerKey.
	 */
	public static String coordinateKey(double latitude, double longitude) {
		return String.valueOf(latitude) + String.valueOf(longitude);
	}
	/**
	 * Each bitmap is loaded the first time it is needed and then reused for every marker. It stays
	 * null if the drawable has no bitmap.
	 */
	public Bitmap inactiveMarkerBitmap = null;
	public Bitmap activeMarkerBitmap = null;
	/**
	 * onDestroy nulls both fragment references, and each use in this class checks for null first.
	 */
	public ErrorStateHandler mapFragment;
	public ErrorStateHandler listFragment;
	public boolean isVisible;
	/** Whether the service centers page is the one the main tabs show. */
	public boolean active;
	// Set when the map asks for the bottom sheet to slide away; the slide clears it.
	public boolean expandRequested;
	public GpsTimeoutObserver searchSubscriber;
	public ToolObserverCallback pollingSubscriber;
	public String pendingQuery;
	public ServiceCenterProductCategory selectedCategory;
	/**
	 * Together with selectedCategory, this decides whether requestNearbyCenters searches at all: a
	 * null category together with index -1 means nothing is chosen.
	 */
	public int selectedIndex;
	/**
	 * Values are ServiceCenterMarker entries under coordinateKey. A second center at the same
	 * coordinates replaces the first.
	 */
	public ConcurrentHashMap markers;

	/** The product the service centers are searched for, from the screen's arguments. */
	public int productId;
	public String productName;

	/** Whether the map fragment has its map. */
	public final boolean isMapReady() {
		return mapFragment != null && mapFragment.fragment.map != null;
	}
	/**
	 * Read through the fragment's viewModel in requestNearbyCenters. After the map is cleared,
	 * these options are re-added as a marker tagged CurrentUserLocationMarker, but only if they
	 * have an icon.
	 */
	public MarkerOptions markerOptions;

	/**
	 * Builds options at the center's position with the active or inactive icon and stores them as
	 * a new marker under the center's coordinate key. An active call also makes that key the
	 * selected one. Only the markers map changes here.
	 */
	public final void addMarker(ServiceCenter serviceCenter, boolean active) {
		if (active) {
			if (this.activeMarkerBitmap == null) {
				this.activeMarkerBitmap = this.loadMarkerBitmap(active);
			}
		} else if (this.inactiveMarkerBitmap == null) {
			this.inactiveMarkerBitmap = this.loadMarkerBitmap(active);
		}

		LatLng latLng = new LatLng(serviceCenter.getLatitude(), serviceCenter.getLongitude());
		MarkerOptions options;
		if (active) {
			options = (new MarkerOptions())
			 .position(latLng)
			 .icon(BitmapDescriptorFactory.fromBitmap(this.activeMarkerBitmap));
		} else {
			options = (new MarkerOptions())
			 .position(latLng)
			 .icon(BitmapDescriptorFactory.fromBitmap(this.inactiveMarkerBitmap));
		}

		ServiceCenterMarker marker = new ServiceCenterMarker();
		marker.serviceCenter = serviceCenter;
		if (active) {
			this.selectedMarkerKey = coordinateKey(serviceCenter.getLatitude(), serviceCenter.getLongitude());
		}

		marker.markerOptions = options;
		marker.isNew = true;
		this.markers.put(coordinateKey(serviceCenter.getLatitude(), serviceCenter.getLongitude()), marker);
	}

	/**
	 * Scales the selected or plain marker drawable to fit within the marker width dimension, which
	 * is used for both bounds, keeping its aspect ratio. Returns null when the drawable is not a
	 * BitmapDrawable with a bitmap.
	 */
	public final Bitmap loadMarkerBitmap(boolean active) {
		ToolboxApplication context = this.application;
		Drawable serial = active ? androidx.core.content.ContextCompat.getDrawable(context, R.drawable.map_marker_service_center_selected)
			: androidx.core.content.ContextCompat.getDrawable(context, R.drawable.map_marker_service_center);
		if (serial instanceof BitmapDrawable && ((BitmapDrawable)serial).getBitmap() != null) {
			BitmapDrawable bitmap = (BitmapDrawable)serial;
			return LinkUtils.scaleBitmapKeepAspect(bitmap.getBitmap(), (int)context.getResources().getDimension(R.dimen.dimen_tool_marker_width), (int)context.getResources().getDimension(R.dimen.dimen_tool_marker_width));
		}
		return null;
	}

	@Override
	public final void onCreate() {}

	@Override
	public final void onResume() {}

	@Override
	public final void onPause() {
		// Stops location updates and disposes only the subscribers that are still live. Because
		// both start methods check isDisposed, the next call creates a fresh subscriber.
		this.locationManager.stopLocationUpdates();
		if (this.pollingSubscriber != null && !this.pollingSubscriber.isDisposed()) {
			this.pollingSubscriber.dispose();
		}

		if (this.searchSubscriber != null && !this.searchSubscriber.isDisposed()) {
			this.searchSubscriber.dispose();
		}
	}

	@Override
	public final void onDestroy() {
		if (this.pollingSubscriber != null && !this.pollingSubscriber.isDisposed()) {
			this.pollingSubscriber.dispose();
		}

		if (this.searchSubscriber != null && !this.searchSubscriber.isDisposed()) {
			this.searchSubscriber.dispose();
		}
		// With these nulled, later calls in this class skip their fragment steps.
		mapFragment = null;
		listFragment = null;
	}

	/**
	 * Synchronized. Sets the selected key and restyles every marker: the entry whose key matches
	 * activeKey, ignoring case, gets the active icon and all others get the inactive one, so a
	 * null key clears the highlight. Only the stored options change.
	 */
	public final synchronized void updateMarkerIcons(String activeKey) {
		this.selectedMarkerKey = activeKey;

		for (Map.Entry entry : (Set<Map.Entry>) this.markers.entrySet()) {
			if (activeKey != null && ((String)entry.getKey()).equalsIgnoreCase(activeKey)) {
				MarkerOptions options = ((ServiceCenterMarker)entry.getValue()).markerOptions;
				if (this.activeMarkerBitmap == null) {
					this.activeMarkerBitmap = this.loadMarkerBitmap(true);
				}

				options.icon(BitmapDescriptorFactory.fromBitmap(this.activeMarkerBitmap));
			} else {
				MarkerOptions options = ((ServiceCenterMarker)entry.getValue()).markerOptions;
				if (this.inactiveMarkerBitmap == null) {
					this.inactiveMarkerBitmap = this.loadMarkerBitmap(false);
				}

				options.icon(BitmapDescriptorFactory.fromBitmap(this.inactiveMarkerBitmap));
			}
		}
	}

	public final void startLocationPolling(boolean retrying) {
		// One polling run at a time: while the previous subscriber is live, a call does nothing,
		// even when it is retrying.
		if (this.pollingSubscriber == null || this.pollingSubscriber.isDisposed()) {
			this.pollingSubscriber = new ToolObserverCallback(this, 3, retrying);
			if (this.listFragment != null) {
				ServiceCentersFragment fragment = this.listFragment.fragment;

                // Before the location request starts, posts ActionRunnable to the main thread and
                // shows the list's loading indicator.
                MainThreadExecutor.post(new ActionRunnable(fragment, 3));
                fragment.serviceListFragment.setLoadingVisible(true);
			}

			this.locationManager.connectAndRequest();
			TimeUnit secondTimeUnit = TimeUnit.SECONDS;
			// Ticks at once and then every second. The first tick that passes the ResponseMapper
			// filter continues into SwitchableCallback. Work runs on e_2.b and results arrive on
			// the main thread. ClearSessionRunnable runs at the end, and the chain errors if six
			// seconds pass without an item.
			Observable.interval(0L, 1L, secondTimeUnit)
			 .map(new ConnectionCheckFunction(this, 1))
			 .filter(new ResponseMapper(27)).take(1L)
			 .flatMap(new SwitchableCallback(this, 5))
			 .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
			 .observeOn(SchedulerProvider.mainThread())
			 .doFinally(new ClearSessionRunnable(this, 1))
			 .timeout(6L, secondTimeUnit)
			 .subscribe(this.pollingSubscriber);
		}
	}

	public final void requestNearbyCenters(LatLng center, int radius) {
		// Ignored while a search is still live. With nothing chosen, it only expands the bottom
		// sheet and shows the list, and only when the screen is not busy.
		if (this.searchSubscriber == null || this.searchSubscriber.isDisposed()) {
			if (this.selectedCategory == null && this.selectedIndex == -1) {
				ErrorStateHandler fragment = this.mapFragment;
				if (fragment != null && !this.isBusy) {
					ServiceCenterMapFragment mapFragment1 = fragment.fragment;
					mapFragment1.expandBottomSheet();
					mapFragment1.showServiceCenterList();
				}

			} else {
				this.userLocation = center;
				this.searchRadius = radius;
				this.searchSubscriber = new GpsTimeoutObserver(this, 11);
				// Markers are cleared before the new request, so no marker from the previous
				// search survives.
				this.markers.clear();
				ErrorStateHandler fragment = this.mapFragment;
				if (fragment != null) {
					ServiceCentersFragment fragment1 = fragment.fragment;
                    if (fragment1.map != null) {
                        fragment1.map.clear();
                    }

                    if (fragment1.viewModel.markerOptions != null) {
                        Marker googleMarker = null;
                        GoogleMap map = fragment1.map;
                        if (fragment1.viewModel.markerOptions.getIcon() != null && map != null) {
                            googleMarker = map.addMarker(fragment1.viewModel.markerOptions);
                        }
                        if (googleMarker != null) {
                            googleMarker.setTag("CurrentUserLocationMarker");
                        }
                    }
                    ServiceCenterSearchFragment searchFragment = fragment1.serviceListFragment;
                    searchFragment.setLoadingVisible(true);
                    PressToolViewModel2 searchViewModel = searchFragment.viewModel;
                    ArrayList emptyList = new ArrayList();
                    // registrationManager on the search view model is used as the result list. It
                    // is emptied so the list shows zero results and a loading state while the
                    // search runs.
                    ArrayList serviceCenters = (ArrayList) searchViewModel.registrationManager;
                    serviceCenters.clear();
                    serviceCenters.addAll(emptyList);
                    searchFragment.reloadCategories();
                    searchFragment.updateResultCount(0);
                    searchFragment.setLoadingVisible(true);
                    searchFragment.setEmptyStateVisible(false);
                    fragment1.redrawMarkers();
				}

				// Defaults to a single false, so the search goes ahead at once when fine location
				// permission is missing or GPS is off.
				Observable locationObservable = Observable.just(false);
				LocationTracker manager = this.locationManager;

				boolean gpsEnabled = false;
				// A value of 0 is PERMISSION_GRANTED. If the provider lookup throws, the exception
				// is swallowed and GPS is treated as off.
				if (ContextColorHelper.checkSelfPermission(manager.context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
					LocationManager locManager = (LocationManager)manager.context.getSystemService("location");

					try {
						gpsEnabled = locManager.isProviderEnabled("gps");
					} catch (Exception ignored) {
					}

					if (gpsEnabled) {
						TimeUnit secondTimeUnit = TimeUnit.SECONDS;
						// Waits for the first tick that passes the filter, for at most ten
						// seconds. A timeout or any other error becomes false, so the search still
						// runs.
						locationObservable = Observable.interval(0L, 1L, secondTimeUnit)
						 .map(new ConnectionCheckFunction(this, 0))
						 .filter(new ResponseMapper(26))
						 .take(1L)
						 .timeout(10L, secondTimeUnit).onErrorReturnItem(false);
					}
				}

				// The location flag flows into q0_2 with this view model, the radius and the
				// center. ClearSessionRunnable runs at the end, work runs on e_2.b, and results
				// reach searchSubscriber on the main thread.
				locationObservable
					.flatMap(new androidx.compose.foundation.lazy.layout.q0_2(this, radius, center, 7))
					.doFinally(new ClearSessionRunnable(this, 0))
					.subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
					.observeOn(SchedulerProvider.mainThread())
					.subscribe(this.searchSubscriber);
			}
		}
	}

}
