package com.welsafen.softwaresolutions.link.fragments;

/**
 * Runs after new service centers arrived: their markers are drawn again and the camera keeps its
 * target above the bottom sheet.
 */
public final class ServiceCentersFragmentTask implements Runnable {
    public final ServiceCentersFragment fragment;
    public final int mode;

    public ServiceCentersFragmentTask(ServiceCentersFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void run() {
        ServiceCentersFragment.accessSuperRedrawMarkers(fragment);
        ServiceCentersFragment.accessSuperRefreshMapLayout(fragment);
    }
}
