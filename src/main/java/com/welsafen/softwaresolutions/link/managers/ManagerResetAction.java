/*
 * RxJava Action run on a PressToolLastSeenCoordinator: kind 0 only checks that the coordinator is
 * non-null, and any other kind drops its syncObservable and sets syncing to false.
 */
package com.welsafen.softwaresolutions.link.managers;

import io.reactivex.rxjava3.functions.Action;

public final class ManagerResetAction implements Action {

    public final int kind;
    public final PressToolLastSeenCoordinator manager;

    public ManagerResetAction(PressToolLastSeenCoordinator manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                manager.getClass();
                return;
            default:
                PressToolLastSeenCoordinator syncManager = manager;
                syncManager.syncObservable = null;
                syncManager.setSyncing(false);
        }
    }
}
