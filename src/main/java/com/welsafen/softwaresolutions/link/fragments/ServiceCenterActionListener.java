/*
 * Click listener for the buttons of a service center details screen, where the kind given at
 * construction picks the action. The selected ServiceCenter is read from the fragment's
 * analyticsLogger.value, and the user's position from analyticsLogger.secondary as a
 * LocationTracker. The directions and call paths do nothing when no center is set. Before
 * launching, each of those two paths logs a "Find Service Center" event through
 * pressureRepository, with the center's name as a parameter. Each then starts an external activity
 * with a VIEW or DIAL intent.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.LocationTracker;
import com.welsafen.softwaresolutions.link.model.ServiceCenter;

import java.util.AbstractMap;
import java.util.LinkedHashMap;

import app.emoji.KindedFactory;

public final class ServiceCenterActionListener implements View.OnClickListener {
    public final int kind;
    public final ServiceCenterDetailsFragment_ fragment;

    public ServiceCenterActionListener(ServiceCenterDetailsFragment_ fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    // kind 0 closes the details, 1 opens directions, anything else dials the service center
    @Override
    public final void onClick(View view) {
        ServiceCenterDetailsFragment_ serviceCenterDetailsFragment = this.fragment;
        AbstractMap params;
        String destination;
        Uri uri;
        switch (this.kind) {
            case 0:
                // Closing goes through toolRepository.owner; without a toolRepository the click is
                // ignored.
                if (serviceCenterDetailsFragment.toolRepository != null) {
                    serviceCenterDetailsFragment.toolRepository.owner.close();
                    return;
                }
                return;
            case 1:
                if (serviceCenterDetailsFragment.analyticsLogger.value != null) {
                    // The parameter map has a single entry, the center's name under
                    // "ServiceCenterName", and only the event label differs between the two
                    // logging paths.
                    params = new LinkedHashMap();
                    params.put("ServiceCenterName", ((ServiceCenter) serviceCenterDetailsFragment.analyticsLogger.value).getName());
                    serviceCenterDetailsFragment.pressureRepository.logEvent(new DispatchingHandler(AnalyticsCategoryType.P, "Find Service Center", 14), new KindedFactory("Service Center Detail", 0, null, "GetDirections-Click"), new androidx.appcompat.widget.q2_2(null, null, null, params, 16), true);
                    LatLng latLng = ((LocationTracker) serviceCenterDetailsFragment.analyticsLogger.secondary).getLatLng();
                    // With a known position, saddr gets the user's "lat,lng" and daddr the
                    // center's. For example, 40.1,-75.2&daddr=40.3,-75.5. Without a position,
                    // saddr is left empty and the query starts directly with &daddr=.
                    destination = latLng != null ? latLng.latitude + "," + latLng.longitude + "&daddr=" + ((ServiceCenter) serviceCenterDetailsFragment.analyticsLogger.value).getLatitude() + "," + ((ServiceCenter) serviceCenterDetailsFragment.analyticsLogger.value).getLongitude() : "&daddr=" + (String.valueOf(((ServiceCenter) serviceCenterDetailsFragment.analyticsLogger.value).getLatitude()) + "," + ((ServiceCenter) serviceCenterDetailsFragment.analyticsLogger.value).getLongitude());
                    uri = Uri.parse(androidx.compose.material.a_2.F("http://maps.google.com/maps?saddr=", destination));
                    Intent launchIntent = new Intent("android.intent.action.VIEW", uri);
                    // createChooser shows a picker titled "Select an application" for the map URL,
                    // rather than opening a default handler directly.
                    serviceCenterDetailsFragment.startActivity(Intent.createChooser(launchIntent, "Select an application"));
                    return;
                }
                return;
            default:
                if (serviceCenterDetailsFragment.analyticsLogger.value != null) {
                    params = new LinkedHashMap();
                    params.put("ServiceCenterName", ((ServiceCenter) serviceCenterDetailsFragment.analyticsLogger.value).getName());
                    serviceCenterDetailsFragment.pressureRepository.logEvent(new DispatchingHandler(AnalyticsCategoryType.P, "Find Service Center", 14), new KindedFactory("Service Center Detail", 0, null, "Call-Click"), new androidx.appcompat.widget.q2_2(null, null, null, params, 16), true);
                    Uri dialUri = Uri.parse("tel:" + ((ServiceCenter) serviceCenterDetailsFragment.analyticsLogger.value).getPhone());
                    // ACTION_DIAL only fills the dialer with the "tel:" number; the user still
                    // places the call.
                    serviceCenterDetailsFragment.startActivity(new Intent("android.intent.action.DIAL", dialUri));
                    return;
                }
                return;
        }
    }
}
