package io.reactivex.rxjava3.internal.operators.flowable;

import io.reactivex.rxjava3.core.Flowable;

/** The Flowable that completes at once (d). */
public final class g {

    public static final Flowable<Object> d = Flowable.empty();

    private g() {
    }
}
