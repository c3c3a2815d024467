package com.welsafen.softwaresolutions.link.fragments;

/**
 * Ties the search form to the map screen that hosts it; fixed at construction.
 */
public final class SearchListener {
    public final ServiceCenterMapFragment host;

    public SearchListener(ServiceCenterMapFragment host) {
        this.host = host;
    }
}
