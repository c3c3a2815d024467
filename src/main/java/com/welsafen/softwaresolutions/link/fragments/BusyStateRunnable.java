package com.welsafen.softwaresolutions.link.fragments;

/**
 * Deferred setBusy for ServiceCentersFragment; it reaches the base implementation, since the
 * override only posts.
 */
public final class BusyStateRunnable implements Runnable {
    public final ServiceCentersFragment fragment;
    public final boolean busy;
    public final int mode;

    public BusyStateRunnable(ServiceCentersFragment fragment, boolean busy, int mode) {
        this.fragment = fragment;
        this.busy = busy;
        this.mode = mode;
    }

    @Override
    public void run() {
        ServiceCentersFragment.accessSuperSetBusy(fragment, busy);
    }
}
