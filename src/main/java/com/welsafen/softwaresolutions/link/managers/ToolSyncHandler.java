package com.welsafen.softwaresolutions.link.managers;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

/**
 * The registered tool sync's steps under the name RegisteredToolSyncManager uses; SyncResultMapper
 * does the work. Kinds 0, 1 and 2 store a pushed tool after the server answered; kind 3 turns the
 * fetched tool list into tools and kind 4 merges each into the local store.
 */
public final class ToolSyncHandler implements Consumer<Object>, Function<Object, Object> {
    public final SyncResultMapper steps;

    public ToolSyncHandler(RegisteredToolSyncManager manager, int kind) {
        this.steps = new SyncResultMapper(manager, kind);
    }

    @Override
    public void accept(Object value) {
        steps.accept(value);
    }

    @Override
    public Object apply(Object value) {
        return steps.apply(value);
    }
}
