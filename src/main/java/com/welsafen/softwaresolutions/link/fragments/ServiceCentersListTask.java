package com.welsafen.softwaresolutions.link.fragments;

/**
 * Runs when a search left the service-center list empty: the empty message shows and loading
 * stops.
 */
public final class ServiceCentersListTask implements Runnable {
    public final ServiceCenterSearchFragment fragment;
    public final int mode;

    public ServiceCentersListTask(ServiceCenterSearchFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void run() {
        fragment.setLoadingVisible(false);
        fragment.setEmptyStateVisible(true);
    }
}
