package com.welsafen.softwaresolutions.link.viewmodels;

/**
 * Cleanup task that clears one observer on UserProfileViewModel: mode 0 clears occupationsObserver,
 * 1 clears updateObserver, and any other mode clears loadObserver.
 */
public final class ProductFieldClearer implements io.reactivex.rxjava3.functions.Action {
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
                owner.occupationsObserver = null;
                break;
            case 1:
                owner.updateObserver = null;
                break;
            default:
                owner.loadObserver = null;
        }
    }
}
