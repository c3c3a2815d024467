package com.welsafen.softwaresolutions.link.managers;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The initial sync's consumers, ToolSyncStep's kinds: 6 shows the first step once the sync is
 * subscribed, 7 takes a failed sync's error.
 */
public final class SyncConsumer implements Consumer<Object> {
    public final ToolSyncStep step;

    public SyncConsumer(ToolListSyncManager manager, int kind) {
        this.step = new ToolSyncStep(manager, kind);
    }

    @Override
    public final void accept(Object value) {
        step.accept(value);
    }
}
