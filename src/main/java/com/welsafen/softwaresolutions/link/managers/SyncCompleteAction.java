package com.welsafen.softwaresolutions.link.managers;

import io.reactivex.rxjava3.functions.Action;

/** ResetFlagsRunnable's kinds as the initial sync runs them after the registrations are fetched. */
public final class SyncCompleteAction implements Action {
    public final ResetFlagsRunnable runnable;

    public SyncCompleteAction(ToolListManager manager, int kind) {
        this.runnable = new ResetFlagsRunnable(manager, kind);
    }

    @Override
    public final void run() {
        runnable.run();
    }
}
