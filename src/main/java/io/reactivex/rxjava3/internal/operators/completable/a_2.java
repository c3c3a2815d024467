package io.reactivex.rxjava3.internal.operators.completable;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.functions.Action;

/** Kind 0 runs the other Completable after the source (andThen); kind 1 runs the action once the source ends or is disposed (doFinally). */
public final class a_2 extends h6.a_2 {

    private final CompletableSource source;

    private final Object other;

    private final int kind;

    public a_2(CompletableSource source, Object other, int kind) {
        this.source = source;
        this.other = other;
        this.kind = kind;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Completable wrapped = Completable.wrap(source);
        if (kind == 0) {
            wrapped.andThen((CompletableSource) other).subscribe(observer);
        } else {
            wrapped.doFinally((Action) other).subscribe(observer);
        }
    }
}
