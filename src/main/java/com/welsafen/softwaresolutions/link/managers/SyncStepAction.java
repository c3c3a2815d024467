package com.welsafen.softwaresolutions.link.managers;

import io.reactivex.rxjava3.functions.Action;

/**
 * The initial sync's step actions, ToolSyncTask's kinds: 0 to 8 move the progress on once the step
 * before has completed, 19 ends the run.
 */
public final class SyncStepAction implements Action {
    public final ToolSyncTask task;

    public SyncStepAction(ToolListSyncManager manager, int kind) {
        this.task = new ToolSyncTask(manager, kind);
    }

    @Override
    public final void run() {
        task.run();
    }
}
