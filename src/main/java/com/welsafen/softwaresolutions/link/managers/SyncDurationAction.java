package com.welsafen.softwaresolutions.link.managers;

import io.reactivex.rxjava3.functions.Action;

/** A completed sync's bookkeeping, SyncCompletionTask's kinds (1: the initial sign-in sync since startTime). */
public final class SyncDurationAction implements Action {
    public final SyncCompletionTask task;

    public SyncDurationAction(ToolListSyncManager manager, long startTime, int kind) {
        this.task = new SyncCompletionTask(manager, startTime, kind);
    }

    @Override
    public final void run() {
        task.run();
    }
}
