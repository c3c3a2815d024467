package com.welsafen.softwaresolutions.link.viewmodels;

/**
 * Cleanup task that clears one observer on UserProfileViewModel: mode 0 clears refreshObserver, 1
 * clears submitObserver, and any other mode clears loadObserver.
 */
public final class ProductFieldClearer implements functions.Task2 {
    public final UserProfileViewModel owner;
    public final int mode;

    public ProductFieldClearer(final UserProfileViewModel owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                owner.refreshObserver = null;
                break;
            case 1:
                owner.submitObserver = null;
                break;
            default:
                owner.loadObserver = null;
        }
    }
}
