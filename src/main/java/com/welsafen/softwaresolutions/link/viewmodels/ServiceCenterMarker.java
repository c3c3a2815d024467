package com.welsafen.softwaresolutions.link.viewmodels;

import com.google.android.gms.maps.model.MarkerOptions;
import com.welsafen.softwaresolutions.link.model.ServiceCenter;

/**
 * Pairs a service center with its map marker options and a selection flag.
 */
public final class ServiceCenterMarker {
    public ServiceCenter serviceCenter;
    public MarkerOptions markerOptions;
    public boolean isSelected;
}
