package com.welsafen.softwaresolutions.link.managers;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

/**
 * The initial sync's per-tool steps, ToolSyncFunction's kinds (as the recurring sync runs them):
 * 0 syncs a generic tool's status, 15 its data.
 */
public final class SyncStepFunction implements Function<Object, ObservableSource<Object>> {
    public final ToolSyncFunction function;

    public SyncStepFunction(ToolListSyncManager manager, int kind) {
        this.function = new ToolSyncFunction(manager, kind);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final ObservableSource<Object> apply(Object item) {
        return (ObservableSource<Object>) function.apply(item);
    }
}
