package com.welsafen.softwaresolutions.link.viewmodels;

import com.google.android.gms.maps.model.MarkerOptions;
import com.welsafen.softwaresolutions.link.model.ServiceCenter;

/**
 * Pairs a service center with its map marker options, a selection flag and whether a search just
 * added it.
 */
public final class ServiceCenterMarker {
    public ServiceCenter serviceCenter;
    public MarkerOptions markerOptions;
    public boolean isSelected;
    /** Set when a search result adds the marker. */
    public boolean isNew;
}
