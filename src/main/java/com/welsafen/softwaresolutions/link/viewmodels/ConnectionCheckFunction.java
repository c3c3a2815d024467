/*
 * Rx function that maps each incoming Long tick to TRUE when the view model's locationManager has
 * a last location and to FALSE when it does not; the tick value itself is never read. Kind 0 also
 * requests location updates each time no location is known.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.managers.LocationTracker;

public final class ConnectionCheckFunction implements io.reactivex.rxjava3.functions.Function {
    public final int kind;
    public final ServiceCenterMapViewModel viewModel;

    public ConnectionCheckFunction(ServiceCenterMapViewModel serviceCenterMapViewModel, int kind) {
        this.kind = kind;
        this.viewModel = serviceCenterMapViewModel;
    }

    @Override
    public final Object apply(Object obj) {
        int kind = this.kind;
        Long tick = (Long) obj;
        switch (kind) {
            case 0: {
                LocationTracker locationTracker = this.viewModel.locationManager;
                Boolean result;
                // For example, with kind 0, ticks that arrive before any fix each return FALSE and
                // call requestLocationUpdates, and the first tick after getLastLocation becomes
                // non-null returns TRUE.
                if (locationTracker.getLastLocation() == null) {
                    locationTracker.requestLocationUpdates();
                    result = Boolean.FALSE;
                } else {
                    result = Boolean.TRUE;
                }
                return result;
            }
            default:
                return this.viewModel.locationManager.getLastLocation() != null ? Boolean.TRUE : Boolean.FALSE;
        }
    }
}
