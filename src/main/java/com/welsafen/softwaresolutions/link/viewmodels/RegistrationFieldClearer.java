package com.welsafen.softwaresolutions.link.viewmodels;

/**
 * Cleanup task that clears one reference on BleConnectionController. Modes 0 and 1 clear
 * statusDisposable; any other mode clears dnsResolver.
 */
public final class RegistrationFieldClearer implements io.reactivex.rxjava3.functions.Action {
    public final BleConnectionController owner;
    public final int mode;

    public RegistrationFieldClearer(final BleConnectionController owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                owner.statusDisposable = null;
                break;
            case 1:
                owner.statusDisposable = null;
                break;
            default:
                owner.dnsResolver = null;
        }
    }
}
