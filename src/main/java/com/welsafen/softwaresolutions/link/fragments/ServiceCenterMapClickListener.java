/*
 * Click listener for the service center map screen, with behaviour fixed by actionId. Id 0
 * requests nearby centers around the user's location. Id 1 expands the bottom sheet. Id 2 and any
 * other id show the product list and store an analytics event on the view model before updating
 * the list or the map.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.viewmodels.ServiceCenterMapViewModel;

import app.emoji.KindedFactory;

import java.util.AbstractMap;
import java.util.LinkedHashMap;

public final class ServiceCenterMapClickListener implements View.OnClickListener {
    public final int actionId;
    public final ServiceCentersFragment fragment;

    public ServiceCenterMapClickListener(ServiceCentersFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                ServiceCenterMapViewModel viewModel = this.fragment.viewModel;
                LatLng center = viewModel.userLocation;
                // Nothing is requested without a known user location. The search radius is
                // truncated to whole units, so 12.7 becomes 12.
                if (center != null) {
                    viewModel.requestNearbyCenters(center, (int) (float) viewModel.searchRadius);
                }
                break;
            case 1:
                this.fragment.expandBottomSheet();
                break;
            case 2:
                ServiceCenterMapFragment mapFragment = this.fragment;
                mapFragment.showProductList();
                AbstractMap params = new LinkedHashMap<>();
                // Both keys are present with null values, and the LinkedHashMap keeps them in
                // insertion order.
                params.put("ServiceCategory", null);
                params.put("NumberOfResults", null);
                DispatchingHandler actionTask = new DispatchingHandler(
                        AnalyticsCategoryType.S, "Find Service Center", 14);
                KindedFactory event = new KindedFactory(
                        "Service Center Map", 0, null, "UseCurrentLocation-Click");
                androidx.appcompat.widget.q2_2 eventAction = new androidx.appcompat.widget.q2_2(null, null, null, params, 16);
                // The handler, event and parameters are stored on the view model instead of being
                // dispatched in this listener.
                mapFragment.viewModel.dispatchingHandler = actionTask;
                mapFragment.viewModel.kindedFactory = event;
                mapFragment.viewModel.analyticsParams = eventAction;
                // A busy model or a selected category triggers refreshServiceCenters(true).
                // Otherwise showServiceCenterList is called.
                if (mapFragment.viewModel.isBusy == true || mapFragment.viewModel.selectedCategory != null) {
                    mapFragment.refreshServiceCenters(true);
                } else {
                    mapFragment.showServiceCenterList();
                }
                break;
            default:
                mapFragment = this.fragment;
                mapFragment.showProductList();
                params = new LinkedHashMap<>();
                params.put("ServiceCategory", null);
                params.put("NumberOfResults", null);
                actionTask = new DispatchingHandler(
                        AnalyticsCategoryType.S, "Find Service Center", 14);
                event = new KindedFactory(
                        "Service Center Map", 0, null, "SearchThisArea-Click");
                eventAction = new androidx.appcompat.widget.q2_2(null, null, null, params, 16);
                mapFragment.viewModel.dispatchingHandler = actionTask;
                mapFragment.viewModel.kindedFactory = event;
                mapFragment.viewModel.analyticsParams = eventAction;
                mapFragment.showCenterOnMap(null, false, true);
                break;
        }
    }
}
