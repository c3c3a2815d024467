package io.reactivex.rxjava3.internal.operators.completable;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;

/**
 * Kind 2 fails with the given Throwable; other kinds run the given CompletableOnSubscribe with each observer's emitter
 * (Completable.create), or complete when the given Observable does, ignoring its items.
 */
public final class c_2 extends h6.a_2 {

    private final Object source;

    private final int kind;

    public c_2(Object source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        if (kind == 2) {
            Completable.error((Throwable) source).subscribe(observer);
        } else if (source instanceof CompletableOnSubscribe) {
            Completable.create((CompletableOnSubscribe) source).subscribe(observer);
        } else {
            Completable.fromObservable((ObservableSource<?>) source).subscribe(observer);
        }
    }
}
