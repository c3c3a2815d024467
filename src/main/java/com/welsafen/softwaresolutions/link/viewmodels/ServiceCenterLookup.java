/*
 * Function for ToolRegistrationPresenter. Mode 0 reports whether the GPS tracker already has a
 * fix, and asks for one if it does not. Any other mode builds the request for the service centers
 * tied to the presenter's product near that fix.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.google.android.gms.maps.model.LatLng;
import com.welsafen.softwaresolutions.link.managers.LocationTracker;
import com.welsafen.softwaresolutions.link.managers.ResponseMapper;
import com.welsafen.softwaresolutions.link.dal.remote.ServiceCenterRemote;
import com.welsafen.softwaresolutions.link.model.Product;

import androidx.lifecycle.f1_2;
import functions.Function2;
import io.reactivex.rxjava3.core.Observable;

public final class ServiceCenterLookup implements Function2 {

  public final int mode;
    public final ToolRegistrationPresenter context;

	public ServiceCenterLookup(ToolRegistrationPresenter context, int mode) {
		this.mode = mode;
        this.context = context;
	}

	@Override
    public final Object apply(Object obj) {
    	switch (mode) {
			case 0:
                {
                    LocationTracker manager = (LocationTracker)this.context.gpsManager;
                    // With no fix yet, a location request is started and FALSE is returned. TRUE
                    // comes back only once getLatLng has a value.
                    boolean late = manager.getLatLng() == null;
                    if (late) {
                        manager.connectAndRequest();
                    }

                    return late ? Boolean.FALSE : Boolean.TRUE;
			    }
            default:
                {
                    ToolRegistrationPresenter presenter = this.context;
                    Product product = (Product) presenter.product;
                    Observable centers;
                    if (product != null) {
                        String productId = String.valueOf(product.getServerId());
                        LocationTracker manager = (LocationTracker) presenter.gpsManager;
                        LatLng location = manager.getLatLng();
                        LatLng location2 = manager.getLatLng();
                        ServiceCenterRemote remote = (ServiceCenterRemote) presenter.serviceCenterRemote;
                        // With no fix, the result completes empty instead of failing. Otherwise
                        // the current coordinates are sent as text twice, along with the remote's
                        // distance unit and the values 100 and 1. The call retries through the
                        // remote's retry handler and maps its response with a ResponseMapper bound
                        // to the remote.
                        centers = location == null ? Observable.empty()
                            : remote.apiService.getApi()
                                .getServiceCentersByProductId(productId,
                                    ServiceCenterRemote.toCoordinateString(location),
                                    ServiceCenterRemote.toCoordinateString(location2),
                                    ServiceCenterRemote.getDistanceUnit(), 100, 1)
                                .retryWhen(remote.manager.retryHandler)
                                .map(new ResponseMapper(remote));
                    } else {
                        // A null product yields the observable from f1_2.q with this message, and
                        // no request is made.
                        centers = f1_2.q("Cannot get closest service center for RegisteredProduct NULL");
                    }
                    return centers;
                }
		}
    }
}
