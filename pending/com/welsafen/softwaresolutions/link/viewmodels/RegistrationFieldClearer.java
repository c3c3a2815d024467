package com.welsafen.softwaresolutions.link.viewmodels;

/**
 * Cleanup task that clears one reference on BleConnectionController. Modes 0 and 1 clear
 * cleartextSpec; any other mode clears dnsResolver.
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
                owner.cleartextSpec = null;
                break;
            case 1:
                owner.cleartextSpec = null;
                break;
            default:
                owner.dnsResolver = null;
        }
    }
}
