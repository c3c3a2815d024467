package com.welsafen.softwaresolutions.link.managers;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

/**
 * MultiTaskHandler's kinds as the initial sync runs them (1: the account's registrations, fetched
 * through the registration manager; the flag goes with the request).
 */
public final class SyncStreamFunction implements Function<Object, ObservableSource<Object>> {
    public final MultiTaskHandler handler;

    public SyncStreamFunction(Object target, int kind, boolean flag) {
        this.handler = new MultiTaskHandler(target, kind, flag);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final ObservableSource<Object> apply(Object value) {
        return (ObservableSource<Object>) handler.apply(value);
    }
}
