/*
 * Turns a geocode response into a one-item observable holding the first result's coordinates.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.google.android.gms.maps.model.LatLng;
import com.welsafen.softwaresolutions.link.webservices.dto.GeocodeResponseDTO;

public final class GeocodeToLatLngMapper implements i6.o_2 {

    @Override
    public final Object apply(Object o) {
        GeocodeResponseDTO dto = (GeocodeResponseDTO) o;

        // An empty result list, or a missing geometry or location, yields LatLng(0, 0) rather than
        // an error, so a miss looks like the point 0,0.
        return (!dto.getResults().isEmpty() && dto.getResults().get(0).getGeometry() != null
                && dto.getResults().get(0).getGeometry().getLocation() != null)
                ? io.reactivex.rxjava3.core.Observable.just(new LatLng(
                dto.getResults().get(0).getGeometry().getLocation().getLatitude(),
                dto.getResults().get(0).getGeometry().getLocation().getLongitude()))
                : io.reactivex.rxjava3.core.Observable.just(new LatLng(0, 0));
    }
}
