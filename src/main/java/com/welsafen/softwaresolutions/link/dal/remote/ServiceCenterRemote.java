/*
 * Fetches service centers near a location for a product, turning coordinates into strings and the
 * device locale into a distance unit before the request. The public fields apiService and manager
 * are not set here, so they must be assigned before getServiceCentersNear is called.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import api.ApiService;
import io.reactivex.rxjava3.core.Observable;
import com.google.android.gms.maps.model.LatLng;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.ServiceCenterMapper;
import com.welsafen.softwaresolutions.link.model.ServiceCenter;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.webservices.dto.ServiceCenterDTO;

import java.util.Locale;

public final class ServiceCenterRemote {

    public ApiService apiService;
    public AccountManager manager;

    public static ServiceCenter toServiceCenter(ServiceCenterDTO c) {
        // Arguments are positional, so moving a getter moves its value into another ServiceCenter
        // field, with no compile error when the types match.
        return new ServiceCenter(c.getName(), c.getAddressLine1(), c.getAddressLine2(), c.getCity(),
                c.getStateCode(), c.getPostalCode(), c.getPhone(), c.getFax(), c.getWebsite(), c.getEmail(),
                c.getSortPriority(), c.getLatitude(), c.getLongitude(), c.getRegionCode(), c.getIsoCountryCode(), c.getProximity(),
                c.getUnitOfMeasure());
    }

    /** The coordinates as the service center search takes them (latLngToString). */
    public static String toCoordinateString(LatLng latLng) {
        return latLngToString(latLng);
    }

    public static String latLngToString(LatLng latLng) {
        // Null stays null; otherwise latitude and longitude are joined with a comma, so 40.5 and
        // -74.25 give "40.5,-74.25".
        return (latLng == null) ? null : String.valueOf(latLng.latitude + "," + latLng.longitude);
    }

    /**
     * The US, Liberia, Myanmar and the UK show distances in miles. All other countries show distances in kilometers.
     */
    public static String getDistanceUnit() {
        String countryCode = Locale.getDefault().getCountry();
        boolean isUs = "US".equals(countryCode);
        boolean isLiberia = "LR".equals(countryCode);
        boolean isBurmese = "MM".equals(countryCode);
        boolean isBritish = "GB".equals(countryCode);
        // The two DialogHelper instances act as a two-way marker, primary for miles and secondary
        // for kilometers, and only the final identity check picks the string.
        DialogHelper defaultHelper=DialogHelper.primaryInstance;
        DialogHelper dialogHelper = defaultHelper;
        boolean usesMiles = isUs || isLiberia || isBurmese || isBritish;
        if(!usesMiles){
            dialogHelper = DialogHelper.secondaryInstance;
        }
        return (dialogHelper == DialogHelper.secondaryInstance) ? "km" : "mi";
    }

    /**
     * Returns an Observable that retrieves the Service Centers for a product around the given location.
     */
    public Observable getServiceCentersNear(String productId, LatLng targetLatLng, String tool, LatLng userLatLng) {
        // A missing target yields an empty stream and no request, while a null user location is
        // sent as null.
        if (targetLatLng == null) {
            return Observable.empty();
        }

        String targetLatLngString = latLngToString(targetLatLng);
        String userLatLngString = latLngToString(userLatLng);
        String distanceunit = getDistanceUnit();

        // On error, retryWhen defers to the account manager's retry handler before
        // ServiceCenterMapper converts the result.
        return this.apiService.getApi().getServiceCentersByProductIdWithinRadius(productId, targetLatLngString, tool, userLatLngString, distanceunit, 100, 1)
                .retryWhen(this.manager.retryHandler)
                .map(new ServiceCenterMapper(this, 0));
    }
}
