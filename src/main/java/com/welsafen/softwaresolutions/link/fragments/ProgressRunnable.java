package com.welsafen.softwaresolutions.link.fragments;

/**
 * Deferred map call for ServiceCentersFragment: 1 refreshes the map layout, 2 redraws the markers
 * and any other mode shows that loading started. Each reaches the base implementation, since the
 * overrides only post.
 */
public final class ProgressRunnable implements Runnable {
    public final ServiceCentersFragment fragment;
    public final int mode;

    public ProgressRunnable(ServiceCentersFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 1:
                ServiceCentersFragment.accessSuperRefreshMapLayout(fragment);
                return;
            case 2:
                ServiceCentersFragment.accessSuperRedrawMarkers(fragment);
                return;
            default:
                ServiceCentersFragment.accessSuperOnLoadStarted(fragment);
        }
    }
}
