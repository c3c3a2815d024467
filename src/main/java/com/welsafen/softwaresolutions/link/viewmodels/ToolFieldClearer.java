/*
 * RxJava Action that, when run, clears one reference on its AccountSyncViewModel chosen by mode: 0
 * clears dialog, 1 clears syncObserver, and any other value clears service.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

public final class ToolFieldClearer implements io.reactivex.rxjava3.functions.Action {
    public final AccountSyncViewModel owner;
    public final int mode;

    public ToolFieldClearer(final AccountSyncViewModel owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                owner.dialog = null;
                break;
            case 1:
                owner.syncObserver = null;
                break;
            default:
                owner.service = null;
        }
    }
}
