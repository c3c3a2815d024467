package com.welsafen.softwaresolutions.link.managers;

import java.util.LinkedHashSet;
import java.util.function.Function;

/**
 * Mode 0 ignores its Integer and returns a new empty LinkedHashSet on every call. Other modes pass
 * the input to io.reactivex.rxjava3.core.Observable.just.
 */
public final class CollectionOrJustFunction implements Function {
    public final int mode;

    public CollectionOrJustFunction(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object t) {
        switch (mode) {
            case 0: {
                Integer count = (Integer) t;
                return new LinkedHashSet<Integer>();
            }
            default: {
                return io.reactivex.rxjava3.core.Observable.just(t);
            }
        }
    }
}
