package com.welsafen.softwaresolutions.link.managers;

import java.util.concurrent.Callable;

/** The initial sync's tool lists, ToolboxLoader's codes (0: the generic tools not synced yet). */
public final class SyncCallable implements Callable<Object> {
    public final ToolboxLoader loader;

    public SyncCallable(ToolListSyncManager manager, int code) {
        this.loader = new ToolboxLoader(manager, code);
    }

    @Override
    public final Object call() throws Exception {
        return loader.call();
    }
}
