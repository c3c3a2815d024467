package com.welsafen.softwaresolutions.link.fragments;

/**
 * Deferred step of the service-center map's location lookup. Kind 5 follows a failed lookup: the
 * camera is not at the user's location, and the centers are searched around the map's center
 * when there is a map.
 */
public final class MapLocationTask implements Runnable {
    public final ServiceCenterMapFragment fragment;
    public final int kind;

    public MapLocationTask(ServiceCenterMapFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.updateLocationButton(false);
        // Without a map there is no center to search around, and the lookup is not retried here.
        if (fragment.map != null) {
            fragment.showCenterOnMap(null, true, true);
        }
    }
}
