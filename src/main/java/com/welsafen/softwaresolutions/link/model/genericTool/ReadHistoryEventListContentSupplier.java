/*
 * Defers a history event list read: each get call passes the stored forceRefresh flag and
 * BleConnection to ReadHistoryEventListContentBleOperation.prepareHistoryRead and returns its
 * result, so the read is prepared only when get is called.
 */
package com.welsafen.softwaresolutions.link.model.genericTool;

import com.welsafen.softwaresolutions.link.managers.BleConnection;

import functions.ValueSupplier;

/**
 * Supplies the result of the history event list content read for the given arguments.
 */
public final class ReadHistoryEventListContentSupplier implements ValueSupplier {
    public final boolean forceRefresh;
    public final BleConnection historyStore;

    public ReadHistoryEventListContentSupplier(boolean forceRefresh, BleConnection historyStore) {
        this.forceRefresh = forceRefresh;
        this.historyStore = historyStore;
    }

    @Override
    public final Object get() {
        return ReadEventListContentBleOperation.ReadHistoryEventListContentBleOperation.prepareHistoryRead(forceRefresh, historyStore);
    }
}
