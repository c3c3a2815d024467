package com.welsafen.softwaresolutions.link.managers;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

/** PressToolFunctionAdapter's kinds as the initial sync uses them (28: a list as a stream of its items). */
public final class MappingFunction implements Function<Object, ObservableSource<Object>> {
    public final PressToolFunctionAdapter adapter;

    public MappingFunction(int kind) {
        this.adapter = new PressToolFunctionAdapter(kind);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final ObservableSource<Object> apply(Object value) throws Throwable {
        return (ObservableSource<Object>) adapter.apply(value);
    }
}
