package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

/**
 * Kinds 0, 1 and 2 store a pushed tool after the server answered: an inactive one is unregistered,
 * an active one saved as synchronized (RegisteredToolSyncManager.reconcileTool). Kinds 3 and 4, the
 * steps after the whole tool list was fetched, are not known yet.
 */
public final class ToolSyncHandler implements Consumer<Object>, Function<Object, Object> {
    public final RegisteredToolSyncManager manager;
    public final int kind;

    public ToolSyncHandler(RegisteredToolSyncManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void accept(Object tool) {
        if (kind > 2) {
            throw new UnsupportedOperationException("ToolSyncHandler kind " + kind);
        }
        manager.reconcileTool((RegisteredBLETool) tool);
    }

    @Override
    public Object apply(Object value) {
        throw new UnsupportedOperationException("ToolSyncHandler kind " + kind);
    }
}
