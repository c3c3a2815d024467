/*
 * Declares two calls to one geocoding endpoint: one turns a latitude/longitude string into
 * addresses, the other turns an address search string into locations, and each sends the API key
 * as a query parameter.
 */
package com.welsafen.softwaresolutions.link.webservices;

import com.welsafen.softwaresolutions.link.webservices.dto.GeocodeResponseDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.ReverseGeoCodingDTO;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GoogleApiLocationService {
    @GET("maps/api/geocode/json")
    Observable<ReverseGeoCodingDTO> getAddressFromLocation(@Query("latlng") String latlng,
                                                        @Query("key") String apiKey);

    @GET("maps/api/geocode/json")
    Observable<GeocodeResponseDTO> getLocationForAddress(
                @Query("address") String addressSearchString,
                @Query("key") String apiKey);
}
