package api;

import com.welsafen.softwaresolutions.link.webservices.GoogleApiLocationService;

import retrofit2.Retrofit;

/**
 * Geocoding on the geocoding base URL; the caller creates the service from the Retrofit instance
 * on first use.
 */
public final class LocationApiClient {
    public final Retrofit retrofit;
    public GoogleApiLocationService locationService;

    public LocationApiClient(Retrofit retrofit) {
        this.retrofit = retrofit;
    }
}
